/*
 * Implements UrbanAirshipManager on top of the Urban Airship SDK as one shared instance.
 * initialize starts the SDK through UAirship.takeOff and passes an AirshipReadyCallback. addTag
 * and removeTag read the device's current tag set from the push manager, edit it and write it back
 * with setTags, so both depend on UAirship.shared() being usable when they run.
 */
package com.zaldarix.nch.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.urbanairship.UAirship;
import com.urbanairship.google.PlayServicesUtils;

import java.util.Set;

public class AirshipManagerImpl implements UrbanAirshipManager {

    static final String TAG = "AirshipManagerImpl";

    private AirshipManagerImpl() {
    }

    static AirshipManagerImpl getInstance() {
        return AirshipManagerHolder.INSTANCE;
    }

    @Override
    public void addTag(String... tags) {
        // A null array is skipped here, and null or empty strings inside the array are skipped one
        // by one below.
        if (tags == null) {
            Log.v(TAG, "Bypass adding empty tag");
            return;
        }
        Set<String> currentTags = UAirship.shared().getPushManager().getTags();


        // This first pass checks whether any non-empty tag is new. If none is, setTags is never
        // called: with current tags {a, b}, the input (a, "") returns here.
        boolean tagSetUnchanged = true;
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag) && !currentTags.contains(tag)) {
                tagSetUnchanged = false;
                break;
            }
        }

        if (tagSetUnchanged) {
            return;
        }

        for( String tag: tags){
            if(!TextUtils.isEmpty(tag)) {
                currentTags.add(tag);
            }
        }

        UAirship.shared().getPushManager().setTags(currentTags);
    }

    @Override
    public void handleGooglePlayServicesError(Context context) {
        // The Play Services error handling runs only when the Play Store is available on the
        // device.
        if(PlayServicesUtils.isGooglePlayStoreAvailable(context)){
            PlayServicesUtils.handleAnyPlayServicesError(context);
        }
    }

    @Override
    public void initialize(Application application) {
        Log.v(TAG, "Using real Urban Airship implementation");
        UAirship.takeOff(application, new AirshipReadyCallback(this, application));
    }

    @Override
    public void removeTag(String... tags) {
        if(tags == null) {
            Log.v(TAG, "Bypass removing empty tag");
            return;
        }
        Set<String> currentTags = UAirship.shared().getPushManager().getTags();
        // Unlike addTag, this always calls setTags, even when none of the given tags was present.
        for( String tag: tags) {
            if(!TextUtils.isEmpty(tag)) {
                currentTags.remove(tag);
            }
        }
        UAirship.shared().getPushManager().setTags(currentTags);
    }

    private static class AirshipManagerHolder {
        public static final AirshipManagerImpl INSTANCE = new AirshipManagerImpl();
    }
}
