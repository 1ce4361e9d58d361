/*
 * Click handler for the prompt's positive button: it turns on user notifications through the
 * shared UAirship push manager, closes the dialog, then shows a short confirmation toast.
 */
package com.zaldarix.nch.ui.view;

import android.view.View;
import android.widget.Toast;

import com.zaldarix.safety.R;
import com.urbanairship.UAirship;

class CelebrationEnablePushListener implements View.OnClickListener {

    final CelebrationDialog dialog;

    CelebrationEnablePushListener(CelebrationDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
        dialog.dismiss();
        Toast.makeText(dialog.getContext(), R.string.push_dialog_enabled_toast, Toast.LENGTH_SHORT).show();
    }

}
