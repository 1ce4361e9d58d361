/*
 * Dialog button handler that switches off user notifications on the shared push manager as soon as
 * its button is tapped, whichever button index fired.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

class PushDisableClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    PushDisableClickListener(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        PushManager manager = UAirship.shared().getPushManager();
        manager.setUserNotificationsEnabled(false);
    }
}
