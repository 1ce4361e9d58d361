/*
 * Confirm-button handler that wipes the stored user data, replaces the device's push tags with an
 * empty set, and then closes the navigation drawer.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

import com.zaldarix.nch.cache.UserPreferences;
import com.urbanairship.UAirship;

import java.util.HashSet;

class ClearDataClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    ClearDataClickListener(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        UserPreferences.getInstance().clearUserData(activity);

        // Passing an empty set replaces the current tags rather than adding to them, so no tags
        // remain.
        UAirship.shared().getPushManager().setTags(new HashSet<String>());

        activity.closeDrawer();
    }
}
