/*
 * Stand-in for the Urban Airship SDK (com.urbanairship, urbanairship-sdk / urbanairship-core), which
 * no registry reachable from this build serves. takeOff makes the one shared instance with its
 * PushManager and then calls the ready callback; there is no Airship server behind it. Only the
 * members this app calls are here.
 */
package com.urbanairship;

import android.app.Application;
import android.util.Log;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static final String TAG = "UAirship";

    /**
     * Told once the shared instance is ready.
     */
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship sharedAirship;

    private final PushManager pushManager = new PushManager();

    private UAirship() {
    }

    /**
     * Makes the shared instance and calls readyCallback with it, on the calling thread. Only the
     * first call does so; later calls are logged and ignored.
     */
    public static void takeOff(Application application, OnReadyCallback readyCallback) {
        UAirship airship;
        synchronized (UAirship.class) {
            if (sharedAirship != null) {
                Log.w(TAG, "takeOff called again for " + application.getPackageName() + "; ignored");
                return;
            }
            sharedAirship = new UAirship();
            airship = sharedAirship;
        }
        Log.i(TAG, "Took off for " + application.getPackageName());
        readyCallback.onAirshipReady(airship);
    }

    /**
     * The instance made by takeOff; null before takeOff.
     */
    public static synchronized UAirship shared() {
        // Before takeOff this gives null, unlike the Airship SDK, whose shared() throws
        // IllegalStateException.
        return sharedAirship;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
