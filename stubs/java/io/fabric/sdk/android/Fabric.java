/*
 * Stand-in for Fabric (io.fabric.sdk.android, the Fabric/Crashlytics SDK), which no registry
 * reachable from this build serves (Fabric's own repository is shut down). It keeps the kits it is
 * started with and starts each of them once. Only the members this app calls are here.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    /**
     * Starts Fabric with the given kits. Only the first call counts; later calls return the same
     * instance and start nothing.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context.getApplicationContext(), Arrays.asList(kits));
            // Kits start synchronously on the calling thread, in list order, unlike Fabric, which
            // initializes kits on a background executor.
            for (Kit kit : singleton.kits) {
                kit.onStart(singleton.context);
                Log.i(TAG, "Started kit " + kit.getClass().getName());
            }
        }
        return singleton;
    }
}
