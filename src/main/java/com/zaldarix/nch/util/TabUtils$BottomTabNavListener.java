package com.zaldarix.nch.util;

/**
 * Listener for selecting a tab of the bottom tab navigation
 */
public interface TabUtils$BottomTabNavListener {
    /**
     * Called with the index of the tab to select.
     */
    void selectTab(int position);
}
