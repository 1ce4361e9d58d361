/*
 * The contract for push setup: initialize with the Application, add or remove device tags, and
 * handle Play Services errors.
 */
package com.zaldarix.nch.push;

import android.app.Application;
import android.content.Context;

public interface UrbanAirshipManager {
    void addTag(String... tags);

    void handleGooglePlayServicesError(Context context);

    void initialize(Application application);

    void removeTag(String... tags);
}
