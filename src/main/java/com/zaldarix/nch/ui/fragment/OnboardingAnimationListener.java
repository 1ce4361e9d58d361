package com.zaldarix.nch.ui.fragment;

import android.view.animation.Animation;

/**
 * Once the animation starts, this waits the platform's short animation time and then hides the
 * fragment's continue button.
 */
class OnboardingAnimationListener extends OnboardingStepFragment.NoOpAnimationListener {

    final OnboardingStepFragment fragment;

    OnboardingAnimationListener(OnboardingStepFragment fragment) {
        // The base class is an inner class of OnboardingStepFragment, so it needs this enclosing
        // instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Call back into the fragment once the short animation time has passed, on its handler, so
        // the call goes with the fragment
        fragment.handler.postDelayed(new DelayedFragmentRunnable(this), fragment.getResources().getInteger
                (android.R.integer.config_shortAnimTime));
    }
}
