package com.zaldarix.nch.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the navigation drawer items. The list is mutable, since items may be removed before it is
 * shown.
 */
public class NavigationConfig {
    private List<NavItem> navItems = new ArrayList<>();

    public List<NavItem> getNavItems() {
        return navItems;
    }

    public void setNavItems(List<NavItem> navItems) {
        this.navItems = navItems;
    }
}
