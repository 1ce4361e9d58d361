/*
 * Stand-in for Fabric (io.fabric.sdk.android, the Fabric/Crashlytics SDK), which no registry
 * reachable from this build serves. A Kit is one feature that Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Unlike Fabric's generic Kit, a kit's work here runs in onStart, not doInBackground.
 */
public abstract class Kit {

    /**
     * Called once by Fabric.with, with the application context.
     */
    protected abstract void onStart(Context context);
}
