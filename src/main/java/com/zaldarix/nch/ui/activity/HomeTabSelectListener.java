package com.zaldarix.nch.ui.activity;

import com.roughike.bottombar.OnMenuTabClickListener;
import com.zaldarix.safety.R;

/**
 * Shows the home screen's fragment for the bottom bar tab that was selected. The tab order matches
 * selectTab: 0 rooms, 1 shopping list, 2 fire drill.
 */
class HomeTabSelectListener implements OnMenuTabClickListener {

    final HomeActivity activity;

    HomeTabSelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuTabSelected(int menuItemId) {
        // Resource ids are not constants here, so this is an if chain rather than a switch.
        if (menuItemId == R.id.tab_home) {
            activity.showFragmentForTab(0);
        } else if (menuItemId == R.id.tab_shop) {
            activity.showFragmentForTab(1);
        } else if (menuItemId == R.id.tab_fire_drill) {
            activity.showFragmentForTab(2);
        }
    }
}
