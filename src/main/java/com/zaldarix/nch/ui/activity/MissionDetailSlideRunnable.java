package com.zaldarix.nch.ui.activity;

/**
 * Slides the mission completed banner back out by the offset it slid in from, fading it out over
 * 500 ms. The activity's animator listener hides the banner when the slide ends.
 */
class MissionDetailSlideRunnable implements Runnable {

    final MissionDetailActivity activity;
    final float slideAmount;

    MissionDetailSlideRunnable(MissionDetailActivity activity, float slideAmount) {
        this.activity = activity;
        this.slideAmount = slideAmount;
    }

    @Override
    public void run() {
        activity.celebrationView.animate()
                .translationY(slideAmount)
                .alpha(0f)
                .setDuration(500)
                .setListener(activity.animatorListener)
                .start();
    }
}
