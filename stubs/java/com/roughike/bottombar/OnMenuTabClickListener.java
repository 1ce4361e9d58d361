package com.roughike.bottombar;

/**
 * Stand-in for the tab listener of the BottomBar library (com.roughike:bottom-bar, 1.x API), which
 * no registry serves. Written from this app's own use: it is told the menu item id of the tab that
 * became selected.
 */
public interface OnMenuTabClickListener {

    /**
     * @param menuItemId the id of the menu item whose tab is now selected
     */
    void onMenuTabSelected(int menuItemId);
}
