package com.zaldarix.nch.ui.activity;

/**
 * Brings back the select-all FAB, which initViews hides, once the screen has settled after resume.
 * It is posted only when the mission has more than one prevention.
 */
class MissionDetailRefreshRunnable implements Runnable {

    final MissionDetailActivity activity;

    MissionDetailRefreshRunnable(MissionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectAllFab.show(true);
    }
}
