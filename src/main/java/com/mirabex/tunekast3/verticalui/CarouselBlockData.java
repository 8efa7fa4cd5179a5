/*
 * Holds a carousel block's slides and two flags for whether the radio or the episode was paused.
 * One instance is shared by every slide of a cell, so the flags outlive slide changes.
 */
package com.mirabex.tunekast3.verticalui;

import org.json.JSONArray;

/** A carousel block's slides, and what a slide's click paused. */
public class CarouselBlockData {

    private final JSONArray slides;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean radioWasPaused = false;
    private boolean episodeWasPaused = false;

    public CarouselBlockData(JSONArray slides) {
        this.slides = slides;
    }

    public JSONArray getSlides() {
        return slides;
    }

    public boolean isRadioWasPaused() {
        return radioWasPaused;
    }

    public void setRadioWasPaused(boolean radioWasPaused) {
        this.radioWasPaused = radioWasPaused;
    }

    public boolean isEpisodeWasPaused() {
        return episodeWasPaused;
    }

    public void setEpisodeWasPaused(boolean episodeWasPaused) {
        this.episodeWasPaused = episodeWasPaused;
    }
}
