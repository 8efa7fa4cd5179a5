/*
 * Gathers what the cells share: the activity, a Calculations, a UiManager and one AtlasCache for
 * images. checkAndLoadImage first asks the cache for an image under a logical name and md5, and
 * shows it at once if found. On a miss it loads the URL with Glide and, when the load succeeds,
 * stores the result under that name and md5, so the next request with the same pair skips the
 * load.
 */
package com.mirabex.tunekast3.verticalui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.ui.Calculations;
import com.mirabex.tunekast3.ui.UiManager;

import java.util.HashMap;
import java.util.Map;

/** The vertical UI's shared parts: the activity, calculations, UI manager and image cache. */
public class VerticalUiController {

    /** Images under their logical names, each with the md5 it was loaded for. */
    public static class AtlasCache {
        /**
         * Both maps use the logical name as key and are written together in put, so a name has
         * both entries or neither.
         */
        private final Map<String, String> md5s = new HashMap<>();
        private final Map<String, Drawable> images = new HashMap<>();

        public Drawable get(String logicalName, String md5) {
            // Hits only when the stored md5 equals the requested one. After put("logo", "a", img),
            // get("logo", "a") returns img and get("logo", "b") returns null. An unknown name
            // gives null; a null md5 argument throws NullPointerException.
            return md5.equals(md5s.get(logicalName)) ? images.get(logicalName) : null;
        }

        public void put(String logicalName, String md5, Drawable image) {
            // Overwrites any earlier entry under the name, so a name keeps only its latest md5 and
            // image.
            md5s.put(logicalName, md5);
            images.put(logicalName, image);
        }
    }

    private final MainActivity mainActivity;
    private final Calculations calculations;
    private final UiManager uiManager = new UiManager();
    private final AtlasCache carouselMasterAtlasCache = new AtlasCache();

    public VerticalUiController(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.calculations = new Calculations(mainActivity);
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public Calculations getCalculations() {
        return calculations;
    }

    public UiManager getUiManager() {
        return uiManager;
    }

    public AtlasCache getCarouselMasterAtlasCache() {
        return carouselMasterAtlasCache;
    }

    /**
     * Shows the cached image of this name and md5, else loads the URL into the view and the cache.
     */
    public void checkAndLoadImage(final String logicalName, String url, final String md5, ImageView view, final AtlasCache cache,
                                  Drawable placeholder, Drawable error, boolean centerCrop) {
        // A hit sets the drawable synchronously and skips Glide, so placeholder, error and
        // centerCrop do not apply to cached images.
        Drawable cached = cache.get(logicalName, md5);
        if (cached != null) {
            view.setImageDrawable(cached);
            return;
        }
        // Glide.with(view) ties the request to the view's lifecycle; placeholder and error may be
        // null.
        RequestBuilder<Drawable> request = Glide.with(view).load(url).placeholder(placeholder).error(error);
        if (centerCrop) {
            // centerCrop returns a builder, hence the reassignment.
            request = request.centerCrop();
        }
        request.into(new DrawableImageViewTarget(view) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                // Cached only on a successful load, after the view shows the image, so failed
                // loads are never cached. The stored md5 is the requested one, not one computed
                // from the image.
                cache.put(logicalName, md5, resource);
            }
        });
    }
}
