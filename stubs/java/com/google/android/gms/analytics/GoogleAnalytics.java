/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics, play-services-analytics-impl),
 * which no registry reachable from this build serves. It hands out Trackers that log every hit and
 * keep it in memory; nothing is sent over the network. Only the members this app calls are here.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * One instance per process, holding the application context.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A tracker set up from an XML configuration resource. The tracker is named after that
     * resource, so an id that is not a resource throws Resources.NotFoundException.
     */
    public Tracker newTracker(int configResId) {
        // Only the resource's name is used and its contents are never read, unlike Google
        // Analytics, which takes the tracking id and settings from that XML.
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }
}
