/*
 * Reacts to onboarding page selection. It reports the step to both analytics clients and shows the
 * skip button only before the fifth page. It also moves the selected indicator, schedules the new
 * page's transition and resets the page that was selected before.
 */
package com.zaldarix.nch.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.ui.fragment.OnboardingStepFragment;

class OnboardingPageChangeListener implements ViewPager.OnPageChangeListener {

    final OnBoardingActivity activity;

    OnboardingPageChangeListener(OnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Step names count from one: position 0 is reported as OnboardingStep1.
        GoogleAnalyticsClient.getInstance().trackPage("OnboardingStep"+(position+1));
        activity.trackFragment("OnboardingStep" + (position + 1), OnboardingStepFragment.class.getSimpleName());
        // Index 4 is the fifth and last indicator, so the skip button is hidden there and on any
        // later page.
        if (position >= 4) {
            activity.skipButton.setVisibility(View.GONE);
        } else {
            activity.skipButton.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < activity.indicatorViews.size(); i++) {
            activity.indicatorViews.get(i).setSelected(position == i);
        }
        Fragment fragment = activity.pagerAdapter.getCachedFragment(position);
        if (fragment instanceof OnboardingStepFragment) {
            ((OnboardingStepFragment)fragment).scheduleTransition();
        }

        // currentPage still holds the previous page here and must be read before the assignment
        // below overwrites it; its starting value of -1 skips the reset on the first call.
        if (activity.currentPage >= 0) {
            fragment = activity.pagerAdapter.getCachedFragment(activity.currentPage);

            if (fragment instanceof OnboardingStepFragment) {
                ((OnboardingStepFragment)fragment).resetBackground();
            }
        }
        activity.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
