/*
 * Posted task that passes the pager's current item to the activity's page change listener, so the
 * first page gets the same handling as a swipe.
 */
package com.zaldarix.nch.ui.activity;

class InitialPageSelectRunnable implements Runnable {
    final OnBoardingActivity activity;

    InitialPageSelectRunnable(OnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageChangeListener.onPageSelected(activity.viewPager.getCurrentItem());
    }
}
