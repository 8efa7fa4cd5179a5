/*
 * Builds rounded-corner shapes. cornerRadii turns one radius and four corner flags into the
 * eight-value array that GradientDrawable and Path.addRoundRect take. buildRoundedDrawable fills a
 * GradientDrawable with a colour and those radii.
 */
package com.mirabex.tunekast3.activities.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ColorChanger {

    public static Drawable buildRoundedDrawable(Context context, float radius, int color,
                                                boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(cornerRadii(radius, topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    /** x and y radii of the corners, clockwise from top left: the radius where enabled, else 0. */
    public static float[] cornerRadii(float radius, boolean... corners) {
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            // Entries i and i+1 are one corner's x and y radius, so i / 2 picks its flag. Radius 8
            // with only topLeft gives {8,8,0,0,0,0,0,0}. Fewer than four flags throws
            // ArrayIndexOutOfBoundsException.
            radii[i] = corners[i / 2] ? radius : 0;
        }
        return radii;
    }
}
