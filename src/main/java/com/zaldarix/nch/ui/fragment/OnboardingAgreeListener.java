/*
 * Click listener for the onboarding agree button. It notifies the step fragment's listener, if one
 * is set, to show the agree buttons, then has the fragment show its agree step.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.View;

/**
 * Agree button listener.
 */

class OnboardingAgreeListener implements View.OnClickListener {

    OnboardingAgreeListener( final OnboardingStepFragment onboardingStepFragment ) {
        this.fragment = onboardingStepFragment;
    }

    final OnboardingStepFragment fragment;

    @Override
    public void onClick(final View v) {

        if( this.fragment.listener != null ) {
            this.fragment.listener.showAgreeButtons();
        }

        // This step runs even when no listener is set, so the fragment's own view always advances.
        this.fragment.showAgreeStep();
    }

}
