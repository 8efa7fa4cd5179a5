/*
 * Gives typed access to the parsed station file. Each getter reads the JSON anew, and a missing
 * URL key returns an empty string.
 */
package com.mirabex.tunekast3.models;

import org.json.JSONArray;
import org.json.JSONObject;

/** The station file: the station's URLs and its blocks. */
public class StationProfile {

    private final JSONObject station;

    public StationProfile(JSONObject station) {
        this.station = station;
    }

    public String getWeatherUrl() {
        return station.optString("weatherUrl");
    }

    public String getTrafficUrl() {
        return station.optString("trafficUrl");
    }

    public JSONArray getBlocks() {
        // Null when the file has no blocks key or its value is not an array.
        return station.optJSONArray("blocks");
    }
}
