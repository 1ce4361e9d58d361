/*
 * Slides the onboarding fragment's privacy button back to translationY 0, its laid-out position,
 * over the platform medium animation time.
 */
package com.zaldarix.nch.ui.fragment;

class SlideUpAnimationRunnable implements Runnable {

    final OnboardingStepFragment fragment;

    SlideUpAnimationRunnable(OnboardingStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.privacyButton.animate().translationY(0).setDuration(
                fragment.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }
}
