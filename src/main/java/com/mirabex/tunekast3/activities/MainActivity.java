/*
 * Builds the app's one screen. onCreate reads the station.json asset into a StationProfile, then
 * inflates one cell per entry of its blocks array into the vertical_ui_cells container through a
 * BlockFactory. Cells reach the audio controller and the profile through the two getters.
 */
package com.mirabex.tunekast3.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.models.StationProfile;
import com.mirabex.tunekast3.verticalui.BlockFactory;
import com.mirabex.tunekast3.verticalui.VerticalUiController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/** Reads the station file and shows one vertical UI cell per block. */
public class MainActivity extends Activity {

    /**
     * Created with the activity, so it exists before onCreate binds a current-playing cell, which
     * starts playback at once.
     */
    private final AudioServiceController audioServiceController = new AudioServiceController();
    private StationProfile stationProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try (InputStream in = getAssets().open("station.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset, decoded as UTF-8, as one token.
            stationProfile = new StationProfile(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (IOException | JSONException e) {
            // A read or parse failure stops the activity, since no cell can be built without a
            // profile.
            throw new IllegalStateException("station file unreadable", e);
        }
        ViewGroup cells = findViewById(R.id.vertical_ui_cells);
        BlockFactory factory = new BlockFactory(this, new VerticalUiController(this));
        // The station file must hold a blocks array: getBlocks returns null otherwise and the loop
        // cannot run.
        JSONArray blocks = stationProfile.getBlocks();
        for (int i = 0; i < blocks.length(); i++) {
            // Cells are added in block order, so child i of the container is the cell of block i,
            // which the tests rely on.
            cells.addView(factory.createCell(cells, blocks.optJSONObject(i)));
        }
    }

    public StationProfile getStationProfile() {
        return stationProfile;
    }

    public AudioServiceController getAudioServiceController() {
        return audioServiceController;
    }
}
