/*
 * Dialog button handler that sends the user from the enrollment screen back home through the
 * activity's openHome, whichever button fired.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

class EnrollReturnListener implements DialogInterface.OnClickListener {

    final EnrollParticipantActivity activity;

    EnrollReturnListener(EnrollParticipantActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.openHome();
    }
}
