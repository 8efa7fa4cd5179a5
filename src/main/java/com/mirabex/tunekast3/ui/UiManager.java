/*
 * Supplies the platform default typeface for a style, and turns one grey level into an opaque
 * colour with equal red, green and blue.
 */
package com.mirabex.tunekast3.ui;

import android.graphics.Color;
import android.graphics.Typeface;

/** Fonts and colours of the UI. */
public class UiManager {

    public Typeface getCustomFont(int style) {
        return Typeface.defaultFromStyle(style);
    }

    public int asColor(int grey) {
        return Color.rgb(grey, grey, grey);
    }
}
