/*
 * Skip-button handler for onboarding. It switches the activity into its agree state, then asks the
 * current page's fragment to show the agree step, if the adapter has that fragment cached and it
 * is a step fragment.
 */
package com.zaldarix.nch.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldarix.nch.ui.fragment.OnboardingStepFragment;

class OnboardingAgreeClickListener implements View.OnClickListener {
    final OnBoardingActivity activity;

    OnboardingAgreeClickListener(OnBoardingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.showAgreeButtons();
        Fragment fragment = activity.pagerAdapter.getCachedFragment(activity.viewPager.getCurrentItem());
        if (fragment != null && fragment instanceof OnboardingStepFragment) {
            ((OnboardingStepFragment)fragment).showAgreeStep();
        }

    }
}
