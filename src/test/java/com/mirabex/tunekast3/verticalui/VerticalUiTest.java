/*
 * Exercises the screen end to end under Robolectric. Each test starts MainActivity from its
 * station.json asset, then checks: the cells built from five blocks, carousel slide cycling, audio
 * pausing on a carousel click, the broadcasts cells send when clicked, and the AtlasCache md5
 * rule. Clicks are observed through LocalBroadcastManager receivers on actions under PREFIX. The
 * main looper is advanced by hand, both for posted slide changes and for image loads.
 */
package com.mirabex.tunekast3.verticalui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.ui.MenuActions;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerticalUiTest {

    /**
     * Every action listened for, and several extra keys, begin with this prefix.
     */
    private static final String PREFIX = "com.mirabex.tunekast1661_120.";
    private static final String CLICKED = "sliderOrCurrentMasterItemClicked";
    /**
     * Opaque colours the test images show at pixel (1, 1); which asset has which colour follows
     * from the assertions below.
     */
    private static final int RED = 0xFFC62828, GREEN = 0xFF2E7D32, BLUE = 0xFF1565C0;

    private MainActivity activity;
    private ViewGroup cells;
    private AudioServiceController audio;

    @Before
    public void start() {
        // A 3,600,000 ms duration with no delay lets the shadow MediaPlayer prepare any URL, so
        // the current-playing radio really starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        cells = activity.findViewById(R.id.vertical_ui_cells);
        audio = activity.getAudioServiceController();
        // Runs tasks already due on the main looper, such as the prepared callback, without moving
        // the clock, so no slide change happens yet.
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Registers a receiver for PREFIX + action before the click, then idles once, because
     * LocalBroadcastManager delivers broadcasts through the main looper, not during performClick.
     */
    private List<Intent> click(String action, View view) {
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(PREFIX + action));
        view.performClick();
        idle(0);
        return received;
    }

    private static void assertExtras(Intent intent, String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Pairs are key then expected text. String.valueOf turns a missing extra into "null"
            // for the comparison instead of throwing.
            assertEquals(keysAndValues[i + 1], String.valueOf(intent.getExtras().get(keysAndValues[i])));
        }
    }

    private static int color(ImageView view) {
        // Reads pixel (1, 1) of a bitmap drawable and gives 0 for anything else, no drawable
        // included, so an image not yet loaded never equals a test colour.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) : 0;
    }

    private static int shownColor(ImageView view, int expected) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, idling the looper each time so Glide's result is
        // delivered. It returns the last colour, so a timeout fails the caller's assertEquals with
        // the actual value.
        for (int i = 0; i < 100 && color(view) != expected; i++) {
            idle(0);
            Thread.sleep(50);
        }
        return color(view);
    }

    @Test
    public void startShowsOneBoundCellPerBlock() {
        JSONArray blocks = activity.getStationProfile().getBlocks();
        assertEquals(blocks.length(), cells.getChildCount());
        // Expected classes in block order: current playing, carousel, then three More cells.
        Class<?>[] cellClasses = {VerticalViewCurrentPlayingCell.class, VerticalViewCarouselCell.class,
                VerticalViewMoreCell.class, VerticalViewMoreCell.class, VerticalViewMoreCell.class};
        for (int i = 0; i < blocks.length(); i++) {
            assertEquals(cellClasses[i], cells.getChildAt(i).getClass());
            assertEquals(blocks.optJSONObject(i).optString("type"), ((VerticalItemView) cells.getChildAt(i)).getData().getType());
        }
    }

    @Test
    public void carouselShowsSlidesInTurnAndClickPausesRadio() throws InterruptedException {
        VerticalViewCarouselCell carousel = (VerticalViewCarouselCell) cells.getChildAt(1);
        assertEquals("Morning show", carousel.getTitleView().getText().toString());
        // The first slide is still showing because start() idled without advancing the clock to
        // SLIDE_INTERVAL_MS.
        assertEquals("1 / 2", carousel.getCounterView().getText().toString());

        // The first slide's click is expected to carry its web action, a default line3 and the
        // block's analytics name.
        assertExtras(click(CLICKED, carousel).get(0), "action_type", "web", "action_url", "https://example.com/morning",
                "line3", activity.getString(R.string.default_title_for_web_view_cell), PREFIX + "EXTRA_ANALYTIC_EVENT", "carousel");
        assertFalse(audio.isRadioPlaying());
        CarouselBlockData carouselData = (CarouselBlockData) carousel.getData().getData();
        // The radio started by the current-playing cell must be paused by the click, and the
        // shared CarouselBlockData must record it.
        assertTrue(carouselData.isRadioWasPaused());

        // Advancing exactly one interval runs the posted callback once, moving to slide 2 of 2.
        idle(CarouselBlockController.SLIDE_INTERVAL_MS);
        assertEquals("2 / 2", carousel.getCounterView().getText().toString());
        assertEquals(BLUE, shownColor(carousel.getImageView(), BLUE));
        // The radio is restarted so that the second click can be checked against it.
        audio.playRadio("https://example.com/radio");
        idle(0);
        assertExtras(click(CLICKED, carousel).get(0), "line3", "Concert");
        // Unlike the first slide's click, this one leaves the radio playing.
        assertTrue(audio.isRadioPlaying());
    }

    @Test
    public void carouselClickPausesPlayingEpisode() {
        VerticalViewCarouselCell carousel = (VerticalViewCarouselCell) cells.getChildAt(1);
        // The radio is paused first, so only the episode is playing when the carousel is clicked.
        audio.pauseRadio();
        audio.playEpisode("https://example.com/episode.mp3");
        idle(0);
        click(CLICKED, carousel);
        assertFalse(audio.isEpisodePlaying());
        assertTrue(((CarouselBlockData) carousel.getData().getData()).isEpisodeWasPaused());
    }

    @Test
    public void currentPlayingShowsAndBroadcastsItsItemAndStartPlaysIt() throws InterruptedException {
        VerticalViewCurrentPlayingCell current = (VerticalViewCurrentPlayingCell) cells.getChildAt(0);
        // Already playing, because binding the current-playing block started the radio during
        // onCreate.
        assertTrue(audio.isRadioPlaying());
        assertEquals(GREEN, shownColor(current.getImageView(), GREEN));
        // Clicking the cell and clicking its image view must each send the same broadcast with the
        // item's fields.
        for (View view : new View[]{current, current.getImageView()}) {
            assertExtras(click(CLICKED, view).get(0), "action_type", "radio", "action_url", "https://stream.example.com/live.mp3",
                    "line2", "Live", "line3", "On air now", "img_url", "file:///android_asset/current.png",
                    "img_md5", "313ff29d83ede99497d6846827bfffd3");
        }
    }

    @Test
    public void moreCellsBroadcastWeatherTrafficAndOtherTargetsUntilCleared() {
        assertExtras(click("menuItemClicked", cells.getChildAt(2)).get(0), PREFIX + "menuItemExtras", MenuActions.WEATHER_MENU_NAME,
                PREFIX + "EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER, "nxt_scrn_url", "https://weather.example.com/today");
        assertExtras(click("menuItemClicked", cells.getChildAt(3)).get(0), PREFIX + "menuItemExtras", MenuActions.TRAFFIC_NAME,
                PREFIX + "EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC, "nxt_scrn_url", "https://traffic.example.com/now");
        VerticalViewMoreCell more = (VerticalViewMoreCell) cells.getChildAt(4);
        assertExtras(click("menuItemClicked", more).get(0), PREFIX + "menuItemExtras", "podcasts", "nxt_scrn_url", "https://example.com/podcasts",
                "src_url", "https://example.com/podcasts.rss", "nxt_scrn_title", "Podcasts", "view_type", "https://example.com/podcasts",
                "EXTENDED_DATA", "latest");
        // After clearBlockData the cell has no data, and a click is expected to broadcast nothing.
        more.clearBlockData();
        assertTrue(click("menuItemClicked", more).isEmpty());
    }

    @Test
    public void atlasCacheShowsKeptImageUntilItsMd5Changes() throws InterruptedException {
        VerticalViewCurrentPlayingCell current = (VerticalViewCurrentPlayingCell) cells.getChildAt(0);
        ImageView view = current.getImageView();
        VerticalUiController ui = current.controller;
        // Trace: slide1 loads under logo with md5 a and is cached. The same name and md5 with
        // slide2 then hits the cache, and md5 b misses and loads slide2.
        ui.checkAndLoadImage("logo", "file:///android_asset/slide1.png", "a", view, ui.getCarouselMasterAtlasCache(), null, null, true);
        assertEquals(RED, shownColor(view, RED));
        // Cleared, so the next check proves the cache itself set the drawable again.
        view.setImageDrawable(null);
        ui.checkAndLoadImage("logo", "file:///android_asset/slide2.png", "a", view, ui.getCarouselMasterAtlasCache(), null, null, true);
        // Plain color() with no polling, since a cache hit sets the drawable synchronously.
        assertEquals(RED, color(view));
        ui.checkAndLoadImage("logo", "file:///android_asset/slide2.png", "b", view, ui.getCarouselMasterAtlasCache(), null, null, true);
        assertEquals(BLUE, shownColor(view, BLUE));
    }
}
