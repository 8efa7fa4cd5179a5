/*
 * A carousel cell that shows an image with a rounded white caption box holding a title and an
 * "index / size" counter. The owner fills it through the setters, and a tap sends a local
 * broadcast with the destination type, URL, captions and image details. Before sending, the tap
 * can pause whatever is playing and record that on the carousel's block data. initialize() must
 * run before any setter that touches a view. clearBlockData() resets the cell for reuse, and
 * loadImageFromCache() needs the controller and a logical image name set first.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.views.RoundedImageView;
import com.axhive.logging.LogFactory;
import com.bumptech.glide.Glide;

public class VerticalViewCarouselCell extends VerticalItemView {

    /**
     * These view references stay null until initialize() looks them up, so setTitleText,
     * setCounterText, clearText and showCaptions throw a NullPointerException if called earlier.
     */
    private TextView titleView = null;
    private TextView counterView = null;
    private RoundedImageView imageView = null;
    private LinearLayout textBoxLayout = null;

    /**
     * The click payload defaults to empty strings, so the broadcast extras are only null if a
     * setter was handed null.
     */
    private String url = "";
    private boolean pauseAudio = false;
    private String destType = "";
    private String nextScreenTitle = "";
    private String line1 = "";
    private String imgUrl = "";
    private String imgMd5 = "";
    private String imageLogicalName = "";
    /**
     * Gives access to the factory, which reaches the audio controller and the image loader. While
     * it is null, clicks skip pausing and loadImageFromCache does nothing.
     */
    private CarouselBlockController carouselController = null;

    public VerticalViewCarouselCell(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
    }

    public VerticalViewCarouselCell(Context context) {
        super(context);
    }

    public VerticalViewCarouselCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize() {
        super.initialize();
        // One radius dimension rounds both the caption box background and all four image corners,
        // so the two shapes match.
        final float radius = controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);
        Drawable rectShape = ColorChanger.buildRoundedDrawable(getContext(), radius, Color.WHITE, true, true, true, true);

        titleView = findViewById(R.id.vertical_view_carousel_title);
        // A quarter of the radius in pixels, by integer division, pads the title's left edge. For
        // example, a 18px radius gives 4px of padding.
        titleView.setPadding(controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) / 4, 0, 0, 0);
        counterView = findViewById(R.id.vertical_view_carousel_counter);
        textBoxLayout = findViewById(R.id.vertical_view_carousel_text_box);
        textBoxLayout.setBackgroundDrawable(rectShape);

        imageView = findViewById(R.id.vertical_view_carousel_image);
        imageView.setRadius(radius);
        imageView.setCornersEnabled(true, true, true, true);

        clearText();

        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.setAction("com.mirabex.tunekast1661_120.sliderOrCurrentMasterItemClicked");
                data.putExtra("action_type", destType);
                data.putExtra("action_url", url);
                // The analytics name is attached only when an event is set and reports itself as
                // supported.
                if (VerticalViewCarouselCell.this.analyticsEvent != null && VerticalViewCarouselCell.this.analyticsEvent.supported()) {
                    data.putExtra("com.mirabex.tunekast1661_120.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                }

                // Pause whatever is currently playing and remember it on the carousel data
                if (pauseAudio && carouselController != null) {
                    // Radio is checked before episodes, so at most one of the two is paused per
                    // click. The matching flag is set only when block data and its inner data
                    // exist, and the cast assumes that inner data is a CarouselBlockData.
                    if (carouselController.getFactory().getMainActivity().getAudioServiceController().isRadioPlaying()) {
                        carouselController.getFactory().getMainActivity().getAudioServiceController().pauseRadio();
                        if (getData() != null && getData().getData() != null) {
                            ((CarouselBlockData) getData().getData()).setRadioWasPaused(true);
                        }
                    } else if (carouselController.getFactory().getMainActivity().getAudioServiceController().isEpisodePlaying()) {
                        carouselController.getFactory().getMainActivity().getAudioServiceController().pauseEpisode();
                        if (getData() != null && getData().getData() != null) {
                            ((CarouselBlockData) getData().getData()).setEpisodeWasPaused(true);
                        }
                    }
                }
                // The line1 field travels under the "line2" key and nextScreenTitle under "line3".
                // The current-playing cell uses these keys for its title and description.
                data.putExtra("line2", line1);
                data.putExtra("line3", nextScreenTitle);
                data.putExtra("img_url", imgUrl);
                data.putExtra("img_md5", imgMd5);
                // The broadcast is sent after any pause, so a receiver already sees the audio
                // stopped.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data);
            }
        });
    }

    public void setTitleText(final String title) {
        titleView.setText(title);
    }

    /**
     * No range check is made. For example, currentIndex 3 and size 10 render as "3 / 10".
     */
    public void setCounterText(final int currentIndex, int size) {
        counterView.setText(currentIndex + " / " + size);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getCounterView() {
        return counterView;
    }

    public LinearLayout getTextBoxLayout() {
        return textBoxLayout;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    /**
     * A null or empty title is replaced with the default string resource. After clearBlockData,
     * though, the field is back to "" until this setter runs again.
     */
    public void setNextScreenTitle(String nextScreenTitle) {
        if (TextUtils.isEmpty(nextScreenTitle)) {
            this.nextScreenTitle = getContext().getString(R.string.default_title_for_web_view_cell);
        } else {
            this.nextScreenTitle = nextScreenTitle;
        }
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The cast assumes the image sits in a RelativeLayout. Before initialize the call is silently
     * ignored.
     */
    public void setImageSize(int width, int height) {
        if (imageView != null) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            p.width = width;
            p.height = height;
            imageView.setLayoutParams(p);
        }
    }

    public void setPauseAudio(boolean pauseAudio) {
        this.pauseAudio = pauseAudio;
    }

    /**
     * This resets text, payload fields and the pause flag so a recycled cell carries nothing over.
     * imageLogicalName and carouselController keep their values.
     */
    @Override
    public void clearBlockData() {
        super.clearBlockData();
        titleView.setText("");
        counterView.setText("");

        url = "";
        destType = "";
        line1 = "";
        imgUrl = "";
        nextScreenTitle = "";
        imgMd5 = "";
        pauseAudio = false;
        // Clearing the Glide target cancels any pending load, so an old image cannot land in the
        // reused cell.
        Glide.with(this).clear(imageView);
    }

    public void clearText() {
        titleView.setText("");
    }

    public void setCarouselController(CarouselBlockController carouselController) {
        this.carouselController = carouselController;
    }

    public void setImageLogicalName(String imageLogicalName) {
        this.imageLogicalName = imageLogicalName;
    }

    /**
     * The image is loaded through the controller's checkAndLoadImage using the carousel master
     * atlas cache. Without a controller or a non-empty logical name the method is a no-op.
     */
    public void loadImageFromCache() {
        if (carouselController != null && !TextUtils.isEmpty(imageLogicalName)) {
            VerticalUiController c = carouselController.getFactory().verticalUi();
            LogFactory.get().i(VerticalViewCarouselCell.class, "CAROUSEL: loading = " + imageLogicalName);

            c.checkAndLoadImage(imageLogicalName, imgUrl, imgMd5, imageView, c.getCarouselMasterAtlasCache(),null, null, true);
        }
    }

    public void showCaptions(boolean b) {
        // GONE removes the caption box from layout instead of leaving blank space.
        textBoxLayout.setVisibility(b ? VISIBLE : GONE);
    }
}
