/*
 * Drawer toggle that links a navigation drawer to a toolbar and, each time the drawer finishes
 * opening or closing, makes the owning activity rebuild its options menu.
 */
package com.zaldarix.nch.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class BaseDrawerToggle extends ActionBarDrawerToggle {

    final BaseActivity activity;

    BaseDrawerToggle(BaseActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
        super(hostActivity, drawerLayout, toolbar, openDescription, closeDescription);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // Invalidating makes the framework run the activity's menu-preparation callbacks again, so
        // the menu can differ between drawer-open and drawer-closed states.
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        this.activity.invalidateOptionsMenu();
    }
}
