/*
 * Builds the navigation menu in memory. Every call creates a new NavigationConfig holding a fresh
 * list of NavItems in a fixed display order. The request argument is ignored, and no network or
 * cache source is read.
 */
package com.zaldarix.nch.data.api.handler;

import com.zaldarix.nch.data.api.event.NavigationConfigRequest;
import com.zaldarix.nch.data.event.DataRequestException;
import com.zaldarix.nch.model.NavItem;
import com.zaldarix.nch.model.NavigationConfig;

import java.util.ArrayList;
import java.util.List;

public class NavigationConfigHandler implements NavigationConfigDataHandler {

    @Override
    public NavigationConfig getData(NavigationConfigRequest request) throws DataRequestException {
        NavigationConfig config = new NavigationConfig();
        List<NavItem> navItems = new ArrayList<>();
        // The first four items pass an extra true argument that the later items omit; every id is
        // given as a string.
        navItems.add(new NavItem("Select Child Ages", "0", true));
        navItems.add(new NavItem("Select Rooms & Features", "1", true));
        navItems.add(new NavItem("Notifications", "2", true));
        navItems.add(new NavItem("Reset App", "3", true));

        navItems.add(new NavItem("About Make Safe Happen", "4"));
        navItems.add(new NavItem("Example Medical Center", "6"));

        navItems.add(new NavItem("Take Our Survey", "7"));

        navItems.add(new NavItem("Contact Us", "8"));
        navItems.add(new NavItem("Search For Recalls", "9"));
        navItems.add(new NavItem("Privacy Policy", "10"));
        navItems.add(new NavItem("Terms of Use", "11"));
        navItems.add(new NavItem("Participant Code", "12"));

        config.setNavItems(navItems);

        return config;
    }
}
