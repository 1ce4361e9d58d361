package com.zaldarix.nch.ui.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.ViewTreeObserver;

/**
 * One-shot listener: on the first pre-draw it marks the list ready and tries to start the
 * transition.
 */
class MissionListingPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final MissionListingActivity missionListing;

    MissionListingPreDrawListener(MissionListingActivity missionListing) {
        this.missionListing = missionListing;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onPreDraw() {
        Log.d(MissionListingActivity.TAG, "[onPreDraw]");

        // Removed before doing anything else so later frames don't trigger it again.
        missionListing.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);

        missionListing.listReady = true;
        missionListing.startTransition();

        // Returning true lets this frame draw.
        return true;
    }
}
