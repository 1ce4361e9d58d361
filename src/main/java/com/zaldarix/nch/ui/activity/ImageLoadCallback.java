package com.zaldarix.nch.ui.activity;

import android.util.Log;

/**
 * Both outcomes set imageReady and call startTransition, so a failed image load does not block the
 * transition.
 */
class ImageLoadCallback implements com.squareup.picasso.Callback {

    final MissionListingActivity missionListing;

    ImageLoadCallback(MissionListingActivity missionListing) {
        this.missionListing = missionListing;
    }

    @Override
    public void onError() {
        Log.d(MissionListingActivity.TAG, "[onError] - Picasso");

        missionListing.imageReady = true;
        missionListing.startTransition();
    }

    @Override
    public void onSuccess() {
        Log.d(MissionListingActivity.TAG, "[onSuccess] - Picasso");

        missionListing.imageReady = true;
        missionListing.startTransition();
    }
}
