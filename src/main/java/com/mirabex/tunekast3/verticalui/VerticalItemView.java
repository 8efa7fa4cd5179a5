/*
 * Base class of the vertical UI cells. It holds the shared controller, the bound item data and the
 * analytics event in protected fields, which BlockFactory sets directly from the same package.
 * clearBlockData nulls the data and the event, so getData returns null until the next bind.
 * initialize does nothing at this level.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Base of the cells: BlockFactory binds a block's data and event, clearBlockData() drops them. */
public class VerticalItemView extends RelativeLayout {

    protected VerticalUiController controller;
    protected VerticalItemData data;
    protected AnalyticsEvent analyticsEvent;

    public VerticalItemView(Context context) {
        super(context);
    }

    public VerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initialize() {
    }

    public void clearBlockData() {
        data = null;
        analyticsEvent = null;
    }

    public VerticalItemData getData() {
        return data;
    }
}
