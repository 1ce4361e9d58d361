package com.zaldarix.nch.ui.fragment;

import android.view.View;

import com.zaldarix.nch.ui.activity.AgeSelectionActivity;

/**
 * Age selection button listener that opens the age selection screen and finishes the current activity
 */
class OnboardingAgeSelectionListener implements View.OnClickListener {

    OnboardingAgeSelectionListener( final OnboardingStepFragment onboardingStepFragment ) {
        this.fragment = onboardingStepFragment;
    }

    final OnboardingStepFragment fragment;

    @Override
    public void onClick( final View v ) {
        this.fragment.startActivity( AgeSelectionActivity.newIntent( this.fragment.getContext(), true ) );
        // The host is finished after starting age selection, so Back from there does not return to
        // onboarding.
        this.fragment.getActivity().finish();
    }
}
