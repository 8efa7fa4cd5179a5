/*
 * Converts dimen resource ids to sizes through the context's resources. dimen keeps the scaled
 * float; dimenInPixels rounds it to whole pixels and returns at least one pixel for a nonzero
 * size.
 */
package com.mirabex.tunekast3.ui;

import android.content.Context;

/** Sizes from the dimen resources. */
public class Calculations {

    private final Context context;

    public Calculations(Context context) {
        this.context = context;
    }

    public float dimen(int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public int dimenInPixels(int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
