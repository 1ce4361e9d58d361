/*
 * Adds each vertical scroll step to MissionListingActivity.scrolledDistance and sets the room
 * image container's alpha from it, measured against the activity's imageHeight.
 */
package com.zaldarix.nch.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

class ParallaxScrollListener extends RecyclerView.OnScrollListener {

    final MissionListingActivity activity;

    ParallaxScrollListener(MissionListingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        activity.scrolledDistance += dy;
        //Change the roomImageRatio between 1 (when scrolledDistance == 0) and 0 (when scrolledDistance == imageHeight)
        float roomImageRatio = ((activity.imageHeight - activity.scrolledDistance) / activity.imageHeight);
        // For example, with imageHeight 200 and 50 px scrolled, alpha is (200 - 50) / 200 = 0.75.
        // Scrolling back up subtracts dy and raises it again.
        activity.roomImageContainer.setAlpha(roomImageRatio);
    }
};
