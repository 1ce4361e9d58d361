/*
 * Declares the callback a screen uses to switch the bottom tab navigation;
 * RoomTilesRecyclerAdapter keeps one in a package-visible field.
 */
package com.zaldarix.nch.util;

public class TabUtils {

    /**
     * Listener for selecting a tab of the bottom tab navigation
     */
    public interface BottomTabNavListener {
        /**
         * Called with the index of the tab to select.
         */
        void selectTab(int position);
    }
}
