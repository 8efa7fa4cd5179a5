/*
 * Wraps a current_playing block's JSON in the CurrentPlayingDisplayableItem interface, so the cell
 * and BlockFactory read its action type, URL, texts and image keys through fixed getters instead
 * of field names. Each getter reads the block again on every call, with optString, which yields an
 * empty string for a missing key.
 */
package com.mirabex.tunekast3.controllers;

import org.json.JSONObject;

/** Makes the current master item from the station file's current playing block. */
public class CurrentMasterFactory {

    /**
     * When a block's atmType equals this, BlockFactory plays its atmUrl on the radio player. Any
     * other value, an empty one included, goes to the episode player.
     */
    public static final String RADIO_ACTION_TYPE = "radio";

    public interface CurrentPlayingDisplayableItem {
        String playDisplayableGetCellAtmType();
        String playDisplayableGetCellAtmUrl();
        String playDisplayableGetTitle();
        String playDisplayableGetDescription();
        String playDisplayableGetCellImageUrl();
        String playDisplayableGetCellImageMd5();
    }

    public static CurrentPlayingDisplayableItem create(JSONObject block) {
        return new CurrentMasterItem(block);
    }

    static class CurrentMasterItem implements CurrentPlayingDisplayableItem {
        /**
         * Kept by reference, so later edits to the JSON object show through the getters.
         */
        private final JSONObject block;

        CurrentMasterItem(JSONObject block) {
            this.block = block;
        }

        public String playDisplayableGetCellAtmType() {
            return block.optString("atmType");
        }

        public String playDisplayableGetCellAtmUrl() {
            return block.optString("atmUrl");
        }

        public String playDisplayableGetTitle() {
            return block.optString("title");
        }

        public String playDisplayableGetDescription() {
            return block.optString("description");
        }

        public String playDisplayableGetCellImageUrl() {
            return block.optString("imgUrl");
        }

        public String playDisplayableGetCellImageMd5() {
            return block.optString("imgMd5");
        }
    }
}
