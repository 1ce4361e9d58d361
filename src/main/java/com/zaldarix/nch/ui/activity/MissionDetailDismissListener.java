package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

/**
 * The products chooser was dismissed, so it is no longer showing and is not reopened after the
 * activity is recreated.
 */
class MissionDetailDismissListener implements DialogInterface.OnDismissListener {

    final MissionDetailActivity activity;

    MissionDetailDismissListener(MissionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.chooserShowing = false;
    }
}
