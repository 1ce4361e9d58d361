/*
 * Hosts the home screen: a bottom bar whose three tabs swap the room list, shopping list and fire
 * drill fragments into one container, and room tiles that open a room's mission listing. onCreate
 * picks the starting tab from one-shot deep link flags in FireDrillManager and ProductManager,
 * then attaches the tab listener. Tile clicks pass through showMissionsForRoom, which uses the
 * transitioning flag to launch only once until onResume clears it. On newer platforms the launch
 * uses a shared element scene transition, and a return with result code 1010 postpones the
 * re-enter transition until onFragmentLoaded restarts it.
 */
package com.zaldarix.nch.ui.activity;

import android.app.ActivityOptions;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.data.manager.FireDrillManager;
import com.zaldarix.nch.data.manager.ProductManager;
import com.zaldarix.nch.data.manager.PromotionalTileManager;
import com.zaldarix.nch.data.manager.RoomManager;
import com.zaldarix.nch.model.Room;
import com.zaldarix.nch.ui.adapter.RoomTilesRecyclerAdapter;
import com.zaldarix.nch.ui.fragment.BaseFragment;
import com.zaldarix.nch.ui.fragment.FireDrillLandingFragment;
import com.zaldarix.nch.ui.fragment.RoomListFragment;
import com.zaldarix.nch.ui.fragment.ShoppingListFragment;
import com.zaldarix.nch.util.TabUtils;
import com.zaldarix.safety.R;
import com.roughike.bottombar.BottomBar;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity
        implements TabUtils.BottomTabNavListener, RoomTilesRecyclerAdapter.RoomTileClickListener, RoomListFragment.RoomListFragmentListener {

    private BottomBar bottomBar;
    public static final String TAG = "HomeActivity";

    @Override
    protected String getScreenId() {
        return "";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    public void trackFragment(String screenName, String screenClass) {
        firebaseAnalytics.setCurrentScreen(this, screenName, screenClass);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    // Set while a mission listing is being launched so repeated tile clicks are ignored
    private boolean transitioning = false;

    /**
     * postponeEnterTransition must be matched by startPostponedEnterTransition, which
     * onFragmentLoaded calls; returns with any other result code re-enter without waiting.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && resultCode == 1010) {
            postponeEnterTransition();
        }

        super.onActivityReenter(resultCode, data);
    }

    /**
     * The flag is set before starting so further clicks are dropped until onResume runs again.
     */
    private void startMissionListing(Room room, View tile, View checkmark, boolean promotional) {

        transitioning = true;

        Intent intent = MissionListingActivity.newIntent(this, room, promotional, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared elements always include the toolbar, tile and bottom bar. The checkmark is
            // added only when visible, and the status and navigation bars only when present.
            getWindow().setExitTransition(null);

            List<Pair<View, String>> pairs = new ArrayList<Pair<View, String>>();
            View statusBar = findViewById(android.R.id.statusBarBackground);
            // The status and navigation bar backgrounds are passed under the platform's own
            // transition names so the system bars take part in the transition; findViewById
            // returns null when the window has no such view.
            if (statusBar != null) pairs.add(Pair.create(statusBar, "android:status:background"));

            View toolbar = findViewById(R.id.toolbar);
            String toolbarTransitionName = getResources().getString(R.string.transition_toolbar);
            pairs.add(Pair.create(toolbar, toolbarTransitionName));

            // The tile is paired under its own transition name, which the launched activity's
            // matching view must share.
            pairs.add(Pair.create(tile, tile.getTransitionName()));

            pairs.add(Pair.create(bottomBar, getString(R.string.transition_bottom_bar)));

            if (checkmark != null && checkmark.getVisibility() == View.VISIBLE) {
                pairs.add(Pair.create(checkmark, getString(R.string.transition_checkmark)));
            }

            if (findViewById(android.R.id.navigationBarBackground) != null) {
                View navigationBar = findViewById(android.R.id.navigationBarBackground);
                pairs.add(Pair.create(navigationBar, "android:navigation:background"));
            }

            // Example: on a device with both system bars and a visible checkmark, the array holds
            // six pairs: status bar, toolbar, tile, bottom bar, checkmark and navigation bar.
            Pair[] pairArray = pairs.toArray(new Pair[pairs.size()]);
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation(this, pairArray);
            startActivity(intent, options.toBundle());

            setExitSharedElementCallback((SharedElementCallback) null);
        } else {
            startActivity(intent);
        }
    }

    private void showMissionsForRoom(Room room, View tile, View checkmark, boolean promotional) {
        Log.d(TAG, "[showMissionsForRoom]");

        // Repeated tile taps during a launch return here without starting a second activity.
        if (transitioning) {
            return;
        }

        startMissionListing(room, tile, checkmark, promotional);
    }

    /**
     * fetch downloads each image into Picasso's cache without a target, so room and promo tile
     * images can load from the cache later; this runs from onResume, so it repeats on each return.
     */
    private void precacheRoomImages() {
        Log.d(TAG, "[precacheRoomListImages]");

        com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(this);

        for (Room room : RoomManager.getInstance().getRoomListForUser(this)) {
            Log.d(TAG, "[precacheRoomListImages] - " + room.getImageUrl());
            picasso
                    .load(room.getImageUrl())
                    .fetch();
        }

        // The promo tile's target is a room id, and its image is fetched only when that id
        // resolves to a known room.
        if (PromotionalTileManager.getInstance().getPromotionalTile() != null) {
            Room room = RoomManager.getInstance().getRoomById(PromotionalTileManager.getInstance().getPromotionalTile().getTarget());
            if (room != null) {
                Log.d(TAG, "[precacheRoomListImages] - promo: " + room.getImageUrl());
                picasso
                        .load(room.getImageUrl())
                        .fetch();
            }
        }
    }

    /**
     * Tab ids 0, 1 and 2 map to the room list, shopping list and fire drill; any other id leaves
     * the current fragment in place. Each call builds a new fragment and replaces the container's
     * content without a back-stack entry.
     */
    public void showFragmentForTab(int tabId) {
        BaseFragment fragment = null;
        switch (tabId) {
            case 0:
                fragment = RoomListFragment.newInstance();
                break;
            case 1:
                fragment = ShoppingListFragment.newInstance();
                break;
            case 2:
                fragment = FireDrillLandingFragment.newInstance();
                break;
        }
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            ft.replace(R.id.content_fragment_container, fragment);
            ft.commit();
        }
    }

    @Override
    protected void closeDrawer() {
        super.closeDrawer();
        // Detaching and reattaching the room list destroys and recreates its view, so it is
        // rebuilt after the drawer closes.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment_container);
        if (fragment instanceof RoomListFragment) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.detach(fragment);
            ft.attach(fragment);
            ft.commit();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomBar.setItems(R.menu.menu_bottom_bar);
        FireDrillManager fireDrillManager = FireDrillManager.getInstance();
        ProductManager productMgr = ProductManager.getInstance();
        // Each deep link flag is cleared once used, so only the first creation after a link opens
        // that tab; the fire drill link wins when both are set.
        if (fireDrillManager.getDisplayFireDrillDeepLink()) {
            selectTab(2);
            fireDrillManager.setDisplayFireDrillDeepLink(false);
        } else if(productMgr.hasProductDeepLink()){
            selectTab(1);
            productMgr.setHasProductDeepLink(false);
        } else {
            selectTab(0);
        }
        bottomBar.setOnMenuTabClickListener(new HomeTabSelectListener(this));

    }

    @Override
    public void onFragmentLoaded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startPostponedEnterTransition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        precacheRoomImages();

        transitioning = false;
    }

    @Override
    public void onRoomTileClicked(Room room, View tile, View checkmark, boolean promotional) {
        showMissionsForRoom(room, tile, checkmark, promotional);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The bottom bar writes its own state into the same bundle.
        bottomBar.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsClient.getInstance().handleSessionStart(this);
    }

    /**
     * Maps a position to its tab view and sends it a click through the bottom bar, so selection
     * goes through the bar's normal click handling; positions outside 0 to 2 are ignored.
     */
    @Override
    public void selectTab(final int tabPosition) {
        int tabViewId;
        switch (tabPosition) {
            case 0:
                tabViewId = R.id.tab_home;
                break;
            case 1:
                tabViewId = R.id.tab_shop;
                break;
            case 2:
                tabViewId = R.id.tab_fire_drill;
                break;
            default:
                return;
        }
        View view = bottomBar.findViewById(tabViewId);
        bottomBar.onClick(view);
    }

}
