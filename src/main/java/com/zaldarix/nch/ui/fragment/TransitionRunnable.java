/*
 * Starts the fragment's background transition over 300 ms, then posts the given action on the
 * fragment's handler 500 ms later, after the transition.
 */
package com.zaldarix.nch.ui.fragment;

class TransitionRunnable implements Runnable {

    final OnboardingStepFragment fragment;
    final Runnable action;

    TransitionRunnable(OnboardingStepFragment fragment, Runnable action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        fragment.backgroundTransition.startTransition(300);
        fragment.handler.postDelayed(action, 500L);
    }
}
