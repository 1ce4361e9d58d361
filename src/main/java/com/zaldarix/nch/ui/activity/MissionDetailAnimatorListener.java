package com.zaldarix.nch.ui.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Listens to the slide-out of the mission completed banner. Once it has slid out, the banner is
 * hidden and no celebration is pending any more.
 */
class MissionDetailAnimatorListener implements Animator.AnimatorListener {

    final MissionDetailActivity activity;

    MissionDetailAnimatorListener(MissionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.celebrationView.setVisibility(View.GONE);
        activity.celebrationPending = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
