package com.zaldarix.nch.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Keeps the page indicators and the tip analytics in step with the selected fire-drill tip page.
 */
class FireDrillPageChangeListener implements ViewPager.OnPageChangeListener {

    final FireDrillPreparePagerActivity activity;
    final List<View> indicators;

    FireDrillPageChangeListener(FireDrillPreparePagerActivity activity, List<View> indicators) {
        this.activity = activity;
        this.indicators = indicators;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the indicator at the selected index is marked selected.
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setSelected(position == i);
        }
        FireDrillPreparePagerActivity.trackPageAt(activity, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
