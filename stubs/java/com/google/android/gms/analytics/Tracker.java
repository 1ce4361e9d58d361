/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics, play-services-analytics-impl),
 * which no registry reachable from this build serves. A Tracker logs each hit it is given;
 * nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    /** The tracking id or the name of the configuration resource this tracker was made from. */
    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    /**
     * Sends one hit, usually the map built by one of the HitBuilders.
     */
    public void send(Map<String, String> params) {
        Log.i(TAG, "Tracker " + name + " hit: " + params);
    }
}
