/*
 * Listens to the bottom bar fade that starts when the mission listing's shared element transition
 * ends; start and repeat only log.
 */
package com.zaldarix.nch.ui.activity;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {

    final SharedElementTransitionListener transitionListener;

    FadeAnimationListener(SharedElementTransitionListener transitionListener) {
        this.transitionListener = transitionListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d(MissionListingActivity.TAG, "[onAnimationEnd]");

        // Hides the bar once the fade ends, because an alpha animation's effect is not kept after
        // it finishes unless fillAfter is set.
        transitionListener.missionListing.bottomBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Log.d(MissionListingActivity.TAG, "[onAnimationRepeat]");
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Log.d(MissionListingActivity.TAG, "[onAnimationStart]");
    }
}
