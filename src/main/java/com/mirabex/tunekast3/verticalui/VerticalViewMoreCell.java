/*
 * A "more" cell whose tap broadcasts a menu-item action. The tap is ignored until setReady(true).
 * The cell's block type decides the payload: weather and traffic items open fixed menu entries
 * with URLs taken from the station profile. Any other type forwards the destination type, URLs,
 * title and optional extended data set through the setters. clearBlockData() resets the payload
 * and the ready flag, so the owner must call setReady again after refilling the cell.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;

import java.io.Serializable;

public class VerticalViewMoreCell extends VerticalItemView {

    private String url = "";
    private String srcUrl = "";
    private String destType = "";
    private String line1 = "";
    private String line2 = "";
    private String imgUrl = "";
    private String imgMd5 = "";
    private String nextScreenTitle = "";
    private Serializable extendedData;

    /**
     * This flag gates every click. It starts false and clearBlockData sets it back to false.
     */
    private boolean isReady = false;

    public VerticalViewMoreCell(Context ctx) {
        super(ctx);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

     @Override
    public void initialize() {
        super.initialize();

        setClickable(true);

        OnClickListener action = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReady) {
                    Intent data;
                    // The item type comes from the bound data's type via
                    // BlockFactory.getItemTypeFromLocalId. With no data bound, the generic branch
                    // runs.
                    if (VerticalViewMoreCell.this.data != null && BlockFactory.getItemTypeFromLocalId(VerticalViewMoreCell.this.data.getType()) == BlockFactory.ITEM_TYPE_WEATHER) {
                        data = new Intent();
                        data.setAction("com.mirabex.tunekast1661_120.menuItemClicked");
                        data.putExtra("com.mirabex.tunekast1661_120.USE_NAME", true);
                        data.putExtra("com.mirabex.tunekast1661_120.menuItemExtras", MenuActions.WEATHER_MENU_NAME);
                        data.putExtra("com.mirabex.tunekast1661_120.EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER);
                        // The weather and traffic branches ignore the url and line1 fields. They
                        // take the URL from the station profile and the title from
                        // nextScreenTitle.
                        data.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getWeatherUrl());
                        data.putExtra("nxt_scrn_title", nextScreenTitle);
                        if (VerticalViewMoreCell.this.analyticsEvent != null && VerticalViewMoreCell.this.analyticsEvent.supported()) {
                            data.putExtra("com.mirabex.tunekast1661_120.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data);
                    } else if (VerticalViewMoreCell.this.data != null && BlockFactory.getItemTypeFromLocalId(VerticalViewMoreCell.this.data.getType()) == BlockFactory.ITEM_TYPE_TRAFFIC) {
                        data = new Intent();
                        data.setAction("com.mirabex.tunekast1661_120.menuItemClicked");
                        data.putExtra("com.mirabex.tunekast1661_120.USE_NAME", true);
                        data.putExtra("com.mirabex.tunekast1661_120.menuItemExtras", MenuActions.TRAFFIC_NAME);
                        data.putExtra("com.mirabex.tunekast1661_120.EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC);
                        data.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getTrafficUrl());
                        data.putExtra("nxt_scrn_title", nextScreenTitle);
                        if (VerticalViewMoreCell.this.analyticsEvent != null && VerticalViewMoreCell.this.analyticsEvent.supported()) {
                            data.putExtra("com.mirabex.tunekast1661_120.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data);
                    } else {
                        data = new Intent();
                        data.setAction("com.mirabex.tunekast1661_120.menuItemClicked");
                        data.putExtra("com.mirabex.tunekast1661_120.USE_NAME", true);
                        // destType serves as both the menu extras and the app reference name. url
                        // is sent as both nxt_scrn_url and view_type, and the title comes from
                        // line1 rather than nextScreenTitle.
                        data.putExtra("com.mirabex.tunekast1661_120.menuItemExtras", destType);
                        data.putExtra("com.mirabex.tunekast1661_120.EXTRA_APP_REF_NAME", destType);
                        data.putExtra("nxt_scrn_url", url);
                        data.putExtra("src_url", srcUrl);
                        data.putExtra("nxt_scrn_title", line1);
                        data.putExtra("view_type", url);
                        if (VerticalViewMoreCell.this.analyticsEvent != null && VerticalViewMoreCell.this.analyticsEvent.supported()) {
                            data.putExtra("com.mirabex.tunekast1661_120.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }
                        // Extended data is attached only when set, so receivers must allow for the
                        // extra being absent.
                        if (extendedData != null) {
                            data.putExtra("EXTENDED_DATA", extendedData);
                        }
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data);
                    }
                }
            }
        };
        setOnClickListener(action);

        controller.getUiManager().getCustomFont(0);
        getResources().getDimension(R.dimen.vui_item_more_text_size);

        int textColor = controller.getUiManager().asColor(100);
        new ColorDrawable(textColor);
    }

    /**
     * The value is Serializable so it can be put into the broadcast intent as an extra.
     */
    public void setExtendedData(Serializable extendedData) {
        this.extendedData = extendedData;
    }

    public Serializable getExtendedData() {
        return extendedData;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A cell that has been filled must be marked ready, or its taps do nothing.
     */
    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    /**
     * Only the weather and traffic branches read this title.
     */
    public void setNextScreenTitle(String nextScreenTitle) {
        this.nextScreenTitle = nextScreenTitle;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestType() {
        return destType;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getImgMd5() {
        return imgMd5;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * This clears every payload field except nextScreenTitle, which keeps its last value until set
     * again.
     */
    @Override
    public void clearBlockData() {
        super.clearBlockData();
        isReady = false;
        url = "";
        srcUrl = "";
        destType = "";
        line1 = "";
        line2 = "";
        imgUrl = "";
        imgMd5 = "";
        extendedData = null;
    }

}
