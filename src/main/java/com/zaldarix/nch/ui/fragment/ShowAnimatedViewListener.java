/*
 * Chains animations: when the animation it listens to ends, it makes the held view visible and
 * starts the held animation on it. FireDrillConfirmationFragment's createAnimationListener builds
 * these; the start and repeat callbacks do nothing.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimatedViewListener implements Animation.AnimationListener {

    final BaseFragment fragment;
    final View view;
    final Animation animation;

    ShowAnimatedViewListener(BaseFragment fragment, View view, Animation animation) {
        this.fragment = fragment;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
        // Uses the stored field, not the parameter of the same name, which refers to the animation
        // that just ended.
        view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
