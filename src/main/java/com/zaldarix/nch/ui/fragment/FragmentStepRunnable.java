/*
 * Calls showInfoImage on the onboarding step fragment once the runnable is run, deferring that
 * call.
 */
package com.zaldarix.nch.ui.fragment;

class FragmentStepRunnable implements Runnable {

    final OnboardingStepFragment fragment;

    FragmentStepRunnable(OnboardingStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showInfoImage();
    }
}
