/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics, play-services-analytics-impl),
 * which no registry reachable from this build serves. A Tracker logs each hit it is given and keeps
 * it in memory in the order sent, so the hits can be read back; nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    /** The tracking id or the name of the configuration resource this tracker was made from. */
    private final String name;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String name) {
        this.name = name;
    }

    /**
     * Sends one hit, usually the map built by one of the HitBuilders.
     */
    public synchronized void send(Map<String, String> params) {
        sentHits.add(params);
        Log.i(TAG, "Tracker " + name + " hit: " + params);
    }

    /**
     * Every hit sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
