/*
 * Shows the missions of one room under a header image of that room; the room comes from the launch
 * intent. On Lollipop and later the enter transition is postponed until startTransition finds both
 * readiness flags true. The room image is the shared element, named by the room id. Selecting a
 * mission arrives as a bus event and opens the detail screen with request code 1, and its result
 * is handled in onActivityResult. In portrait, scrolling fades the header through
 * ParallaxScrollListener, which reads and writes scrolledDistance and imageHeight here, while a
 * deep-link launch keeps the bottom bar hidden and puts the list in selection mode.
 */
package com.zaldarix.nch.ui.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Slide;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.common.event.MissionSelectedEvent;
import com.zaldarix.nch.data.manager.MissionManager;
import com.zaldarix.nch.event.Event;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.Room;
import com.zaldarix.nch.ui.adapter.MissionListAdapter;
import com.zaldarix.safety.R;
import com.roughike.bottombar.BottomBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MissionListingActivity extends BaseActivity {

    static final long ANIMATION_DURATION_MS = TimeUnit.MILLISECONDS.toMillis(200L);
    static final String TAG = MissionListingActivity.class.getCanonicalName();

    /**
     * Package-private so ParallaxScrollListener can set its alpha while the list scrolls.
     */
    ViewGroup roomImageContainer;
    private ImageView roomImage;
    private ImageView roomCompletedBadge;
    private RecyclerView missionsList;
    private View emptyContent;

    boolean promotional = false;
    /**
     * Read from the "room" extra in onCreate. The title, transition name, image URL, analytics
     * prefix and mission query all dereference it, so the activity must be started with an intent
     * like the one newIntent builds.
     */
    Room room;
    private boolean fromDeepLink = false;
    /**
     * Set when opened from a deep link and when the shared-element enter transition starts. While
     * true, onResume keeps the bottom bar hidden on Lollipop and later.
     */
    boolean keepBottomBarHidden = false;

    /**
     * Created in initRecyclerView, which onCreate calls before any code that sets selection mode
     * on it.
     */
    MissionListAdapter missionAdapter;

    BottomBar bottomBar;

    /**
     * Size of the completed-missions list from UserPreferences, read in onCreate and read again
     * when the detail screen returns with request code 1.
     */
    private int completedMissionCount;

    // Scrolled distance of Recycler view
    int scrolledDistance;
    // Height of the room image
    float imageHeight;

    /**
     * Readiness flags that gate startTransition; the postponed enter transition starts only once
     * both are true.
     */
    boolean listReady = false;
    boolean imageReady = false;

    /**
     * Puts the room, the promotional flag and the deep-link flag under the keys that onCreate
     * reads back; the room travels as a Serializable extra and is cast back to Room there.
     */
    public static Intent newIntent(Context context, Room room, boolean isPromotional, boolean fromDeepLink) {
        Log.d(TAG, "[newIntent]");
        Intent intent = new Intent(context, MissionListingActivity.class);
        intent.putExtra("room", room);
        intent.putExtra("isPromotional", isPromotional);
        intent.putExtra("isFromDeepLink", fromDeepLink);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mission_listing;
    }

    @Override
    protected String getScreenId() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "[onActivityResult]");
        // Request code 1 is the one used when onEventMainThread opens the mission detail screen.
        // Saved keys are refreshed only on RESULT_OK, but the completed count is read again for
        // any result code.
        if (requestCode == 1  ) {
            int completedMissions = UserPreferences.getInstance().getCompletedMissions(MissionListingActivity.this).size();
            if ( resultCode == RESULT_OK ) {
                missionAdapter.refreshSavedKeys();
            }
            completedMissionCount = completedMissions;
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "[onBackPresseds]");
        // On Lollipop and later the bottom bar and badge are reset before the return transition
        // runs. Result code 1010 is set before super.onBackPressed finishes the activity, so the
        // caller receives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomBar.setAlpha(1f);
            bottomBar.setVisibility(View.VISIBLE);
            roomCompletedBadge.setVisibility(View.GONE);
            setResult(1010);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "[onCreate]");
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Content slides in from the bottom and fades on exit. With overlap off, this window's
            // reenter transition waits until the returning screen's transition has finished.
            getWindow().setEnterTransition(new Slide(Gravity.BOTTOM));
            getWindow().setExitTransition(new Fade());
            getWindow().setAllowReturnTransitionOverlap(false);

            // Prevent the incoming transition from running on this screen until everything is ready.
            postponeEnterTransition();

            // Listen for the pre-draw pass of the window's views
            getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                    new MissionListingPreDrawListener(this));
        }
        completedMissionCount = UserPreferences.getInstance().getCompletedMissions(MissionListingActivity.this).size();
        Bundle extras = getIntent().getExtras();
        // Without extras, room stays null and the room calls further down throw, so the intent
        // must carry the extras newIntent adds.
        if (extras != null) {
            room = (Room) extras.getSerializable("room");
            promotional = extras.getBoolean("isPromotional");
            fromDeepLink = extras.getBoolean("isFromDeepLink");
            getSupportActionBar().setTitle(room.getName());
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        roomImageContainer = (ViewGroup) findViewById(R.id.room_image_container);
        roomImage = (ImageView)findViewById(R.id.room_image);
        roomCompletedBadge = (ImageView)findViewById(R.id.room_completed);
        emptyContent = findViewById(R.id.empty_content);

        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomBar.setItems(R.menu.menu_bottom_bar);

        // Must run before the deep-link block below, which calls setSelectionMode on the adapter
        // created here.
        initRecyclerView();
        if (fromDeepLink) {
            keepBottomBarHidden = true;
            // INVISIBLE keeps the bottom bar's layout space while it is hidden, unlike the GONE
            // used on older versions below.
            bottomBar.setVisibility(View.INVISIBLE);
            missionAdapter.setSelectionMode(true);
        }
        // Shared elements are matched by transition name, so the room id set here must equal the
        // name the launching screen gave its room image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mark image as shared element
            roomImage.setTransitionName(room.getId());
            getWindow().getSharedElementEnterTransition().addListener(new SharedElementTransitionListener(this));
        } else {
            // Before Lollipop there is no shared-element transition, so the bottom bar is removed
            // and selection mode is turned on at once. The add-room prompt appears only for a
            // promotional room that UserPreferences has not yet marked as added.
            bottomBar.setVisibility(View.GONE);
            missionAdapter.setSelectionMode(true);
            if (promotional && !UserPreferences.getInstance().hasAddedRoom(this, room.getId())) {
                showAddRoomDialog(room);
            }
        }

        // Picasso scales the image to the view's measured size and center-crops it;
        // ImageLoadCallback receives the load outcome for this activity.
        com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(this).load(room.getImageUrl());
        creator.fit();
        creator.centerCrop();
        creator.into(roomImage, new ImageLoadCallback(this));

        // Set the extra padding at the top of the mission recycler view depending on the area
        // occupied by the room image (which will be different in different devices)
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Image height follows screen width. On a display 1080 px wide, 1080 × 0.5625 = 607.5,
        // truncated to 607 px, so the list content starts below 607 px plus the small spacer.
        int roomImageHeight = (int)(size.x * 0.5625F);
        int spacing = (int)getResources().getDimension(R.dimen.spacer_small);
        missionsList.setPadding(0, roomImageHeight + spacing, 0, 0);

        // The empty-state view gets the same top offset plus a large margin, so it appears below
        // the image rather than under it.
        int margin = (int) getResources().getDimension(R.dimen.spacer_large);
        emptyContent.setPadding(margin, roomImageHeight + margin, margin, 0);

        GoogleAnalyticsClient.getInstance().trackPage(room.getAnalyticsPrefix());

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        Log.d(TAG, "[onEventMainThread]");
        // Event id of MissionSelectedEvent
        if (event.getEventId() == 1413317240) {
            // This cast depends on the event id check above matching only MissionSelectedEvent
            // instances.
            MissionSelectedEvent missionSelectedEvent = (MissionSelectedEvent) event;
            Intent intent = MissionDetailActivity.createIntent(this, missionSelectedEvent.getMission(),
                    room.getId(), room.getName(), room.getAnalyticsPrefix());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // The toolbar and the mission's anchor view and view are always shared. The status
                // and navigation bar backgrounds are added only when findViewById finds them in
                // this window.
                List<Pair> pairs = new ArrayList<Pair>();
                if (findViewById(android.R.id.statusBarBackground) != null) pairs.add(Pair.create(findViewById(android.R.id.statusBarBackground), Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
                pairs.add(Pair.create(findViewById(R.id.toolbar), getResources().getString(R.string.transition_toolbar)));
                pairs.add(Pair.create(missionSelectedEvent.getAnchorView(), getString(R.string.transition_mission_description)));
                pairs.add(Pair.create(missionSelectedEvent.getView(), getString(R.string.transition_mission_location)));
                if (findViewById(android.R.id.navigationBarBackground) != null) {
                    pairs.add(Pair.create(findViewById(android.R.id.navigationBarBackground), Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
                }
                ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, pairs.toArray(new Pair[pairs.size()]));
                // Request code 1 sends the result back to onActivityResult, whether or not the
                // transition bundle is used.
                startActivityForResult(intent, 1, activityOptions.toBundle());
            } else {
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button takes the same path as the back key, including the Lollipop
        // reset and result 1010.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "[onPause]");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "[onResume]");
        super.onResume();
        trackFragment(room.getAnalyticsPrefix(), null);
        // The completion badge is checked again on every resume, so a room finished on the detail
        // screen shows its badge on return.
        if (MissionManager.getInstance().isRoomComplete(this, room.getId())) {
            roomCompletedBadge.setVisibility(View.VISIBLE);
        } else {
            roomCompletedBadge.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Applied again on every resume while keepBottomBarHidden is set, so a deep-link
            // launch keeps the bar hidden across pauses.
            if (keepBottomBarHidden) {
                bottomBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initRecyclerView() {
        Log.d(TAG, "[initRecyclerView]");
        missionsList = (RecyclerView)findViewById(R.id.missions_list);
        missionsList.setHasFixedSize(true);
        missionsList.setLayoutManager(new LinearLayoutManager(this));

        // The fade listener is attached only in portrait; in landscape imageHeight stays 0 and
        // scrolledDistance is never updated.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageHeight = getResources().getDimension(R.dimen.room_image_height);
            // scrollListener is set by a field initializer, so it already exists here even though
            // it is declared further down.
            missionsList.setOnScrollListener(scrollListener);
        }

        missionAdapter = new MissionListAdapter(this, room);
        List<Mission> missions = MissionManager.getInstance().getAgeFilteredMissionsForRoom(this, room.getId());
        // If age filtering leaves no missions for this room, the adapter is never set on the list
        // and the empty view is shown instead.
        if (missions.size() > 0) {
            missionAdapter.addMissions(missions);
            missionsList.setAdapter(missionAdapter);
        } else {
            emptyContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the room image container as the mission recycler view is scrolled.
     */
    private RecyclerView.OnScrollListener scrollListener = new ParallaxScrollListener(this);

    /**
     * Synchronized, and it may be called any number of times. Only a call that finds both
     * listReady and imageReady true on Lollipop or later starts the postponed transition; earlier
     * calls do nothing.
     */
    final synchronized void startTransition() {
        Log.d(TAG, "[startTransition]");
        if (listReady && imageReady && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startPostponedEnterTransition();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose yes or no. The message puts the room
     * name into the format of the string resource, and NoAddRoomListener handles the no button.
     */
    void showAddRoomDialog(Room room) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.NationWideAlertDialogStyle);
        builder.setMessage(String.format(getResources().getString(R.string.dialog_confirm_add_room), room.getName()));
        builder.setPositiveButton(getResources().getString(R.string.dialog_yes), new RoomBannerClickListener(this, room));
        builder.setNegativeButton(getResources().getString(R.string.dialog_no), new NoAddRoomListener(this, room));
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void trackFragment(String fragmentTag, String fragmentName) {
        // firebaseAnalytics is inherited from BaseActivity; the tag and name are passed on
        // unchanged as the screen name and class.
        firebaseAnalytics.setCurrentScreen(this, fragmentTag, fragmentName);
    }

}
