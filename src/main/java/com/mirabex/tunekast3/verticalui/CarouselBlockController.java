/*
 * Cycles a carousel cell through its slides. showSlide clears the cell and rebinds it with the
 * block and the shared CarouselBlockData. It then copies the slide's fields and the block's
 * caption and image-size settings onto the cell, and posts the next slide to the main thread.
 * Indices wrap, so each call schedules the following one and the cell loops back to the first
 * slide after the last.
 */
package com.mirabex.tunekast3.verticalui;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

/** Shows a carousel block's slides in turn in one cell, back to the first after the last. */
public class CarouselBlockController {

    /**
     * Five seconds between slides; the test advances the main looper by exactly this to reach the
     * next slide.
     */
    public static final long SLIDE_INTERVAL_MS = 5000;

    private final BlockFactory factory;
    private final VerticalViewCarouselCell cell;
    private final JSONObject block;
    private final CarouselBlockData carouselData;
    /**
     * Bound to the main looper, so posted slide changes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CarouselBlockController(BlockFactory factory, VerticalViewCarouselCell cell, JSONObject block, CarouselBlockData carouselData) {
        this.factory = factory;
        this.cell = cell;
        this.block = block;
        this.carouselData = carouselData;
        cell.setCarouselController(this);
    }

    public BlockFactory getFactory() {
        return factory;
    }

    public void showSlide(final int index) {
        JSONArray slides = carouselData.getSlides();
        // The index must be in range: optJSONObject returns null past the end, and the reads below
        // would then throw.
        JSONObject slide = slides.optJSONObject(index);
        cell.clearBlockData();
        // Rebinding every time keeps the same CarouselBlockData instance as the cell's data, so
        // pause flags set by a click survive slide changes.
        factory.bindItem(cell, block, carouselData);
        cell.setTitleText(slide.optString("title"));
        // The index is zero-based and the counter one-based: index 0 of 2 slides shows 1 / 2.
        cell.setCounterText(index + 1, slides.length());
        cell.setUrl(slide.optString("url"));
        cell.setDestType(slide.optString("destType"));
        cell.setLine1(slide.optString("line1"));
        cell.setNextScreenTitle(slide.optString("nextScreenTitle"));
        cell.setImgUrl(slide.optString("imgUrl"));
        cell.setImgMd5(slide.optString("imgMd5"));
        cell.setImageLogicalName(slide.optString("name"));
        cell.setPauseAudio(slide.optBoolean("pauseAudio"));
        cell.showCaptions(block.optBoolean("showCaptions"));
        cell.setImageSize(block.optInt("imageWidth"), block.optInt("imageHeight"));
        cell.loadImageFromCache();
        // With 2 slides, index 1 schedules (1 + 1) % 2 = 0, back to the first slide. The callbacks
        // keep coming while the main looper runs.
        handler.postDelayed(() -> showSlide((index + 1) % slides.length()), SLIDE_INTERVAL_MS);
    }
}
