/*
 * Stand-in for the Urban Airship SDK (com.urbanairship.google, urbanairship-sdk / urbanairship-core),
 * which no registry reachable from this build serves. It answers from the packages installed on the
 * device: the Play Store is "com.android.vending", Google Play services is "com.google.android.gms".
 * Without the Play services client library there is no error dialog to show, so a missing Play
 * services is only logged. Only the members this app calls are here.
 */
package com.urbanairship.google;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PlayServicesUtils {

    private static final String TAG = "PlayServicesUtils";

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private PlayServicesUtils() {
    }

    public static boolean isGooglePlayStoreAvailable(Context context) {
        return isInstalled(context, PLAY_STORE_PACKAGE);
    }

    /**
     * Logs a warning when Google Play services is missing, since push cannot register without it.
     */
    public static void handleAnyPlayServicesError(Context context) {
        // Only whether the package is installed is checked, whereas the SDK goes by Play services'
        // own availability result, which also reports a disabled or outdated install.
        if (!isInstalled(context, PLAY_SERVICES_PACKAGE)) {
            Log.w(TAG, "Google Play services is not installed; push registration is not available");
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
