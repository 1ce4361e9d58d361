/*
 * Hides the onboarding fragment's continue button when run; OnboardingAnimationListener posts it a
 * short animation time after an animation starts.
 */
package com.zaldarix.nch.ui.fragment;

class DelayedFragmentRunnable implements Runnable {
    final OnboardingAnimationListener listener;

    DelayedFragmentRunnable(OnboardingAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.hideContinueButton();
    }
}
