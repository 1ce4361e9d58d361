package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

/**
 * The products chooser was cancelled, so it is no longer showing and is not reopened after the
 * activity is recreated.
 */
class MissionDetailCancelListener implements DialogInterface.OnCancelListener {

    final MissionDetailActivity activity;

    MissionDetailCancelListener(MissionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.chooserShowing = false;
    }
}
