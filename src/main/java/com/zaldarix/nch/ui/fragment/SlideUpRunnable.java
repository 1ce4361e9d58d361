/*
 * Slides the onboarding terms button to translationY 0 over the medium animation time, then runs
 * FadeInRunnable to fade in the terms divider.
 */
package com.zaldarix.nch.ui.fragment;

class SlideUpRunnable implements Runnable {

    final OnboardingStepFragment fragment;

    SlideUpRunnable(OnboardingStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The end action runs only once the slide completes, so the divider appears after the
        // button has settled.
        fragment.termsButton.animate().translationY(0).setDuration(
                fragment.getResources().getInteger(android.R.integer.config_mediumAnimTime)).withEndAction(
                new FadeInRunnable(SlideUpRunnable.this));
    }
}
