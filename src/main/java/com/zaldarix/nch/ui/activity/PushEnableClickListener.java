/*
 * Counterpart of the disable handler: it turns user notifications on in the shared push manager
 * when its dialog button is tapped.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

class PushEnableClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    PushEnableClickListener(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        PushManager manager = UAirship.shared().getPushManager();
        manager.setUserNotificationsEnabled(true);
    }
}
