/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics, firebase-analytics), which no
 * registry reachable from this build serves. It keeps the user properties and the current screen it
 * is given and logs every event together with them; nothing is sent over the network. Only the
 * members this app calls are here.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per process.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FA";

    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();
    private String currentScreenName;
    private String currentScreenClass;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs the event with its parameters, the current screen and the user properties set so far.
     */
    public synchronized void logEvent(String name, Bundle params) {
        // Any event name is logged as given, unlike Firebase Analytics, which rejects names that
        // are too long, use a reserved prefix or contain characters other than letters, digits and
        // underscores.
        Log.i(TAG, "Event " + name + " " + params + " screen[" + currentScreenName + ", "
                + currentScreenClass + "] user" + userProperties);
    }

    /**
     * A null value is kept as null, as the property having no value.
     */
    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    /**
     * Without a screen class the activity's own class name is used.
     */
    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreenName = screenName;
        currentScreenClass = screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
        Log.i(TAG, "Screen " + currentScreenName + " (" + currentScreenClass + ")");
    }
}
