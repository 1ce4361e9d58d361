/*
 * Runnable that slides the onboarding agree button back to its laid-out position. It animates
 * translationY to 0 over the platform's medium animation duration, which it reads from the
 * fragment's resources.
 */
package com.zaldarix.nch.ui.fragment;

class OnboardingSlideInRunnable implements Runnable {

    @Override
    public void run() {
        this.fragment.agreeButton.animate().translationY( 0 ).setDuration( this.fragment.getResources().getInteger(android.R.integer.config_mediumAnimTime) );
    }

    OnboardingSlideInRunnable( final OnboardingStepFragment stepFragment ) {
        this.fragment = stepFragment;
    }

    final OnboardingStepFragment fragment;
}
