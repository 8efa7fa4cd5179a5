/*
 * Turns one station-file block into a bound cell. createCell maps the block's type to an item type
 * and layout, inflates the cell, gives it the shared VerticalUiController, then binds it as a
 * carousel, current-playing or More cell. Carousel cells go to a CarouselBlockController, which
 * binds one slide at a time through bindItem; the other kinds are bound once here. Binding a
 * current-playing block also starts its audio through the activity's AudioServiceController, so
 * building cells has that side effect.
 */
package com.mirabex.tunekast3.verticalui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;

import org.json.JSONObject;

/** Makes the cell of a station file block and binds the block to it. */
public class BlockFactory {

    public static final int ITEM_TYPE_CURRENT_PLAYING = 10;
    public static final int ITEM_TYPE_CAROUSEL = 11;
    /**
     * Weather and traffic blocks get the More layout and bindMore, just like ITEM_TYPE_MORE; only
     * current playing and carousel have layouts of their own.
     */
    public static final int ITEM_TYPE_WEATHER = 12;
    public static final int ITEM_TYPE_TRAFFIC = 13;
    public static final int ITEM_TYPE_MORE = 14;

    private final MainActivity mainActivity;
    private final VerticalUiController verticalUi;

    public BlockFactory(MainActivity mainActivity, VerticalUiController verticalUi) {
        this.mainActivity = mainActivity;
        this.verticalUi = verticalUi;
    }

    /** Any other local id is a menu target in a More cell. */
    public static int getItemTypeFromLocalId(String localId) {
        // createCell passes optString, which gives "" for a missing type; "" falls to default, so
        // a block without a type becomes a More cell.
        switch (localId) {
            case "current_playing": return ITEM_TYPE_CURRENT_PLAYING;
            case "carousel": return ITEM_TYPE_CAROUSEL;
            case "weather": return ITEM_TYPE_WEATHER;
            case "traffic": return ITEM_TYPE_TRAFFIC;
            default: return ITEM_TYPE_MORE;
        }
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public VerticalUiController verticalUi() {
        return verticalUi;
    }

    public VerticalItemView createCell(ViewGroup parent, JSONObject block) {
        int itemType = getItemTypeFromLocalId(block.optString("type"));
        // Example: type carousel maps to 11 and the carousel layout, while weather maps to 12 and
        // falls through to the More layout.
        int layout = itemType == ITEM_TYPE_CURRENT_PLAYING ? R.layout.vertical_view_current_playing_cell
                : itemType == ITEM_TYPE_CAROUSEL ? R.layout.vertical_view_carousel_cell : R.layout.vertical_view_more_cell;
        // The cast requires each layout's root to be a VerticalItemView subclass. attachToRoot
        // false leaves adding the view to the caller, which MainActivity does.
        VerticalItemView cell = (VerticalItemView) LayoutInflater.from(mainActivity).inflate(layout, parent, false);
        // Assigned before initialize() and before binding, so both already see the shared
        // controller.
        cell.controller = verticalUi;
        cell.initialize();
        cell.clearBlockData();
        if (itemType == ITEM_TYPE_CAROUSEL) {
            // The controller registers itself on the cell in its constructor, so no reference is
            // kept here. showSlide(0) binds the first slide and schedules the next. A carousel
            // block must therefore carry a slides array with at least one slide.
            new CarouselBlockController(this, (VerticalViewCarouselCell) cell, block,
                    new CarouselBlockData(block.optJSONArray("slides"))).showSlide(0);
            return cell;
        }
        // For non-carousel cells the block itself is the item data, so getData().getData() returns
        // the JSONObject. Carousel cells get their CarouselBlockData instead.
        bindItem(cell, block, block);
        if (itemType == ITEM_TYPE_CURRENT_PLAYING) {
            bindCurrentPlaying((VerticalViewCurrentPlayingCell) cell, block);
        } else {
            bindMore((VerticalViewMoreCell) cell, block);
        }
        return cell;
    }

    /**
     * Package-private so that CarouselBlockController can rebind on every slide. The type and
     * analytics name always come from the block, whatever blockData is.
     */
    void bindItem(VerticalItemView cell, JSONObject block, Object blockData) {
        cell.data = new VerticalItemData(block.optString("type"), blockData);
        // A missing analytics key gives an empty name, which makes the event report unsupported.
        cell.analyticsEvent = new AnalyticsEvent(block.optString("analytics"));
    }

    private void bindCurrentPlaying(VerticalViewCurrentPlayingCell cell, JSONObject block) {
        CurrentMasterFactory.CurrentPlayingDisplayableItem item = CurrentMasterFactory.create(block);
        cell.setDisplayableItem(item);
        // The block's name is the cache key and its imgMd5 the version, so the same name with the
        // same md5 reuses the cached image. The two nulls mean no placeholder or error drawable,
        // and true asks for a centre crop.
        verticalUi.checkAndLoadImage(block.optString("name"), item.playDisplayableGetCellImageUrl(), item.playDisplayableGetCellImageMd5(),
                cell.getImageView(), verticalUi.getCarouselMasterAtlasCache(), null, null, true);
        // Playback starts here, during onCreate. Any atmType other than radio, an empty one
        // included, selects the episode player.
        if (CurrentMasterFactory.RADIO_ACTION_TYPE.equals(item.playDisplayableGetCellAtmType())) {
            mainActivity.getAudioServiceController().playRadio(item.playDisplayableGetCellAtmUrl());
        } else {
            mainActivity.getAudioServiceController().playEpisode(item.playDisplayableGetCellAtmUrl());
        }
    }

    private void bindMore(VerticalViewMoreCell cell, JSONObject block) {
        // Every field is read with optString, so a missing key sets an empty string, not null.
        cell.setDestType(block.optString("destType"));
        cell.setUrl(block.optString("url"));
        cell.setSrcUrl(block.optString("srcUrl"));
        cell.setLine1(block.optString("line1"));
        cell.setLine2(block.optString("line2"));
        cell.setImgUrl(block.optString("imgUrl"));
        cell.setImgMd5(block.optString("imgMd5"));
        cell.setNextScreenTitle(block.optString("nextScreenTitle"));
        // Checked with has(), so a block without extendedData leaves the cell's value untouched
        // instead of setting an empty string.
        if (block.has("extendedData")) {
            cell.setExtendedData(block.optString("extendedData"));
        }
        // Marked ready only after every field above is set.
        cell.setReady(true);
    }
}
