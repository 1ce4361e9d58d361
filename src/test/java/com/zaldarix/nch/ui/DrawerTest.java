/*
 * Drives the navigation drawer from HomeActivity and the screens its rows open, using static
 * helpers that other tests also use. openDrawer taps the toolbar button and lets the slide finish.
 * rows reads each row's text, and tapRow turns a text into a child index and clicks it.
 * startNextKept builds the next started activity and returns its controller, so a test can pause
 * and stop it before reading UserPreferences. The expected texts and URLs come from config.json
 * through config. The h1000dp qualifier gives a screen tall enough that the ListView creates a
 * child for every row, which rows and tapRow need because they only see created children.
 */
package com.zaldarix.nch.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.urbanairship.UAirship;
import com.zaldarix.nch.AppTest;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.manager.RoomManager;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.model.NavItem;
import com.zaldarix.nch.model.Product;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.nch.ui.activity.AboutHospitalActivity;
import com.zaldarix.nch.ui.activity.AboutMakeSafeHappenActivity;
import com.zaldarix.nch.ui.activity.AgeSelectionActivity;
import com.zaldarix.nch.ui.activity.HomeActivity;
import com.zaldarix.nch.ui.activity.MissionListingActivity;
import com.zaldarix.nch.ui.activity.RoomSelectionActivity;
import com.zaldarix.nch.ui.activity.WebViewActivity;
import com.zaldarix.nch.ui.adapter.NavDrawerAdapter;
import com.zaldarix.nch.ui.fragment.AgeSelectionFragment;
import com.zaldarix.safety.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The navigation drawer and the settings, about and web jobs it opens, on a screen tall enough
 * for every drawer row.
 */
@Config(qualifiers = "h1000dp")
public class DrawerTest extends AppTest {

    /** A value of the content stand-in's config document. */
    static String config(String key) throws Exception {
        // Rereads stubs/content/config.json, relative to the working directory, on every call, so
        // a test sees the file as it is at that moment.
        String json = new String(Files.readAllBytes(Paths.get("stubs", "content", "config.json")), StandardCharsets.UTF_8);
        // get returns null for a key that is not under "configuration", so a wrong key fails here
        // with a NullPointerException.
        return new Gson().fromJson(json, JsonObject.class).getAsJsonObject("configuration").get(key).getAsString();
    }

    /**
     * Lets a second of the clock pass, drawing a frame every 100 ms as a device does (the test
     * draws none; a frame moves the drawer's slide on), so a slide in progress comes to rest.
     */
    static void settle(DrawerLayout drawer) {
        // Ten frames of 100 ms give the one second of clock that settle promises.
        for (int i = 0; i < 10; i++) {
            // computeScroll comes before each idle, so every frame moves the slide a step and then
            // runs whatever that step posted.
            drawer.computeScroll();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Whether the screen's drawer is shut, once any slide has come to rest. */
    static boolean drawerShut(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        settle(drawer);
        // isDrawerVisible is true for a drawer that is even partly out, so "shut" here means fully
        // closed.
        return !drawer.isDrawerVisible((View) activity.findViewById(R.id.nav_drawer));
    }

    /** Taps the toolbar's drawer button unless the drawer is open, and returns the open drawer. */
    static ListView openDrawer(Activity activity) throws InterruptedException {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView list = activity.findViewById(R.id.nav_drawer);
        // The button is tapped only when the drawer is shut, so calling openDrawer on a drawer
        // that is already open does not tap it again.
        if (drawerShut(activity)) {
            tapToolbarButton(activity);
            settle(drawer);
        }
        // Waits until the list has created its row views, because rows and tapRow read child
        // views, not the adapter.
        idleUntil(() -> list.getChildCount() > 0);
        assertTrue(drawer.isDrawerOpen(list));
        return list;
    }

    /** The drawer's row texts, top to bottom, with "+" before the rows that show an icon. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.nav_menu_text);
            TextView version = row.findViewById(R.id.version_number);
            // A row with a menu text is an item. Any other row is the version row or, having
            // neither view, the divider, which is written as "-".
            if (text != null) {
                boolean icon = row.findViewById(R.id.icon_menu_setting).getVisibility() == View.VISIBLE;
                rows.add((icon ? "+" : "") + text.getText());
            } else {
                rows.add(version != null ? version.getText().toString() : "-");
            }
        }
        return rows;
    }

    /** Opens the screen's drawer and taps the row with this text. */
    static void tapDrawerItem(Activity activity, String name) throws InterruptedException {
        tapRow(openDrawer(activity), name);
    }

    /** Taps the open drawer's row with this text. */
    static void tapRow(ListView list, String name) {
        // A setting row is listed with a "+" in front. indexOf gives -1 for the form that is
        // absent, so max picks the form that is there: "Notifications" finds -1 and
        // "+Notifications" finds 2, giving 2.
        int row = Math.max(rows(list).indexOf(name), rows(list).indexOf("+" + name));
        assertTrue(name + " not in the drawer", row >= 0);
        // The child index counts from the first visible row, so adding getFirstVisiblePosition
        // gives the adapter position that performItemClick expects.
        int position = list.getFirstVisiblePosition() + row;
        list.performItemClick(list.getChildAt(row), position, list.getItemIdAtPosition(position));
        // Idling runs what the click posted, such as closing the drawer or starting an activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Starts what the activity started last and keeps its controller, to take it through pause. */
    static <A extends Activity> ActivityController<A> startNextKept(Activity from) {
        // Robolectric's getNextStartedActivity removes the intent from the started queue, so it
        // cannot be taken again by a later call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        try {
            @SuppressWarnings("unchecked")
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume. Returning the controller,
            // not the activity, lets the test later call pause and stop, or recreate.
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the toolbar's button: the drawer's on a screen with a drawer, up on the others. */
    static void tapToolbarButton(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton in the toolbar is clicked. The test counts on the navigation
            // button being the only one.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The mission titles a room's listing shows. */
    static List<String> missionTitles(MissionListingActivity listing) throws InterruptedException {
        RecyclerView list = listing.findViewById(R.id.missions_list);
        // The listing's rows are created after layout, so the titles are read only once there is
        // at least one child.
        idleUntil(() -> list.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.mission_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void drawerOpensFromToolbarListsTheNavItemsAndBackClosesItFirst() throws Exception {
        HomeActivity home = startHome(new HashSet<>(Arrays.asList("2")), AgeRange.TODDLER);

        ListView list = openDrawer(home);

        // Four setting rows with icons, the divider, eight plain rows and the version: fourteen
        // rows for the twelve nav items.
        assertEquals(Arrays.asList("+Select Child Ages", "+Select Rooms & Features", "+Notifications",
                "+Reset App", "-", "About Make Safe Happen", "Example Medical Center", "Take Our Survey",
                "Contact Us", "Search For Recalls", "Privacy Policy", "Terms of Use", "Participant Code",
                "Version 3.2.1"), rows(list));
        // Tapping the version row only closes the drawer and starts nothing.
        tapRow(list, "Version 3.2.1");
        assertTrue(drawerShut(home));
        assertNull(shadowOf(home).getNextStartedActivity());

        openDrawer(home);
        // The first back press closes the open drawer and leaves Home running. Only the second
        // press finishes it.
        home.onBackPressed();
        assertTrue(drawerShut(home));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void childAgesShowTheStoredOnesAndChangeTheMissionsOfHomesRooms() throws Exception {
        HomeActivity home = startHome(new HashSet<>(Arrays.asList("2")), AgeRange.TODDLER);
        tapDrawerItem(home, "Select Child Ages");
        // Choosing Select Child Ages finishes Home, so returning from the age screen needs a new
        // Home.
        assertTrue(home.isFinishing());
        // The log is cleared here, so gaEventSent sees only events from the age screen onward.
        ShadowLog.clear();
        ActivityController<AgeSelectionActivity> controller = startNextKept(home);
        // showing the stored ages changes none, and a turned screen keeps one set of switches
        assertFalse(ShoppingTest.gaEventSent("Age_Set_in_Settings", "AGES_2-4_Years"));
        // recreate imitates a turned screen. Exactly one AgeSelectionFragment afterwards shows the
        // fragment is not added a second time.
        AgeSelectionActivity ages = controller.recreate().get();
        assertEquals(1, ages.getSupportFragmentManager().getFragments().size());
        assertTrue(ages.getSupportFragmentManager().getFragments().get(0) instanceof AgeSelectionFragment);
        CompoundButton toddler = ages.findViewById(R.id.age_group_2_4);
        CompoundButton expecting = ages.findViewById(R.id.age_group_expecting);
        assertTrue(toddler.isChecked());
        assertFalse(expecting.isChecked());

        // With the only checked age turned off, back shows the age-required alert instead of
        // leaving.
        toddler.setChecked(false);
        ages.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ages.getString(R.string.settings_age_required_alert_title),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The toolbar's up button is blocked the same way: the dialog shows, the screen stays and
        // nothing is started.
        tapToolbarButton(ages);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ages.isFinishing());
        assertNull(shadowOf(ages).getNextStartedActivity());

        expecting.setChecked(true);
        ages.onBackPressed();
        assertTrue(ages.isFinishing());
        // Pause and stop come before the profile is read, so the assert sees what the screen
        // stored on leaving.
        controller.pause().stop();
        assertEquals(Collections.singletonList(AgeRange.EXPECTING),
                UserPreferences.getInstance().getStoredProfile(ages).getAgeRanges());
        HomeActivity homeAgain = startNext(ages);
        idleUntil(() -> FirstRunTest.gridRoomNames(homeAgain).contains("Bathroom"));
        // the listing Home's Bathroom tile opens (the tap's shared-element start needs the status
        // bar view, which the test's window has not)
        MissionListingActivity bathroom = next(MissionListingActivity.newIntent(homeAgain,
                RoomManager.getInstance().getRoomById("2"), false, false));
        // Expecting is now the only age, and for it the Bathroom listing holds one mission.
        assertEquals(Collections.singletonList("Bath Time Safety"), missionTitles(bathroom));
    }

    @Test
    public void drawerOfSettingItemsAloneListsEachThenDividerAndVersion() {
        // A new Profile is saved first, so the adapter builds its rows against an empty profile.
        UserPreferences.getInstance().saveProfile(RuntimeEnvironment.getApplication(), new Profile());
        NavDrawerAdapter adapter = new NavDrawerAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new NavItem("Select Child Ages", "0", true), new NavItem("Notifications", "2", true)));

        List<Long> ids = new ArrayList<>();
        for (int row = 0; row < adapter.getCount(); row++) {
            ids.add(adapter.getItemId(row));
        }
        // Rows 0 and 1 carry their items' ids 0 and 2. The divider and version rows that follow
        // both give -1.
        assertEquals(Arrays.asList(0L, 2L, -1L, -1L), ids);
        // Position 2 is the divider, the one row whose view type is 1.
        assertEquals(1, adapter.getItemViewType(2));
    }

    @Test
    public void roomsAndFeaturesShowTheChoiceAndHomesGridFollows() throws Exception {
        HomeActivity home = startHome(new HashSet<>(Arrays.asList("3")), AgeRange.CHILD);
        tapDrawerItem(home, "Select Rooms & Features");
        ActivityController<RoomSelectionActivity> controller = startNextKept(home);
        RoomSelectionActivity rooms = controller.get();
        ViewGroup switches = rooms.findViewById(R.id.room_view_container);
        // Only two switches appear although the content has three rooms. Room "1" has no switch
        // and stays in the saved set, as the assert on the selected rooms shows.
        assertEquals(2, switches.getChildCount());
        assertEquals("Bathroom", ((TextView) switches.getChildAt(0).findViewById(R.id.room_name)).getText().toString());
        CompoundButton bathroom = switches.getChildAt(0).findViewById(R.id.switch_room_selected);
        CompoundButton bedroom = switches.getChildAt(1).findViewById(R.id.switch_room_selected);
        assertFalse(bathroom.isChecked());
        assertTrue(bedroom.isChecked());

        bathroom.setChecked(true);
        rooms.onBackPressed();
        controller.pause().stop();

        // Turning Bathroom ("2") on adds it to the stored "3", and "1" is always there.
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3")), UserPreferences.getInstance().getSelectedRooms(rooms));
        HomeActivity homeAgain = startNext(rooms);
        idleUntil(() -> FirstRunTest.gridRoomNames(homeAgain).size() == 3);
        assertEquals(Arrays.asList("Bathroom", "Bedroom", "Kitchen"), FirstRunTest.gridRoomNames(homeAgain));
    }

    @Test
    public void notificationsDialogTurnsThemOnAndOff() throws Exception {
        HomeActivity home = startHome(new HashSet<>(), AgeRange.CHILD);

        tapDrawerItem(home, "Notifications");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The positive button turns user notifications on in the push manager, and the negative
        // button turns them off.
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());

        tapDrawerItem(home, "Notifications");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(UAirship.shared().getPushManager().getUserNotificationsEnabled());
    }

    @Test
    public void resetClearsTheUsersDataAfterConfirmingAndNothingWhenDeclined() throws Exception {
        HomeActivity home = startHome(new HashSet<>(Arrays.asList("2")), AgeRange.TODDLER);
        UserPreferences prefs = UserPreferences.getInstance();
        Profile profile = prefs.getStoredProfile(home);
        profile.setStudyId("AB12");
        prefs.saveProfile(home, profile);
        // Every kind of user data is seeded before the reset: a study id, a mission set,
        // completion, celebration and a shopping-list product.
        prefs.saveMissionSet(home, "2", "101", new HashSet<>(Arrays.asList("1")));
        prefs.markMissionCompleted(home, "2", "101");
        prefs.markMissionCelebrated(home, "2", "101");
        Product product = new Product();
        product.setId("501");
        prefs.addProductToRoom(home, product, "2");
        idleUntil(() -> FirstRunTest.gridRoomNames(home).size() == 2);

        tapDrawerItem(home, "Reset App");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining leaves the study id and the shopping list as they were.
        assertEquals("AB12", prefs.getStoredProfile(home).getStudyId());
        assertEquals(1, prefs.getShoppingList(home).size());

        tapDrawerItem(home, "Reset App");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The grid falls to one room once the confirmed reset has been applied.
        idleUntil(() -> FirstRunTest.gridRoomNames(home).size() == 1);

        assertEquals(Collections.emptyList(), prefs.getStoredProfile(home).getAgeRanges());
        assertNull(prefs.getStoredProfile(home).getStudyId());
        assertEquals(Collections.singleton("1"), prefs.getSelectedRooms(home));
        assertTrue(prefs.getMissionSet(home, "2", "101").isEmpty());
        assertTrue(prefs.getCompletedMissions(home).isEmpty());
        assertTrue(prefs.getCelebratedMissions(home).isEmpty());
        assertTrue(prefs.getShoppingList(home).isEmpty());
        // The reset clears the user's choices but keeps the saved config and data documents, so
        // the content does not have to be loaded again.
        assertNotNull(prefs.getConfigJson(home));
        assertNotNull(prefs.getDataJson(home));
        // Only Kitchen is left, the room for id "1", which the reset keeps selected.
        assertEquals(Arrays.asList("Kitchen"), FirstRunTest.gridRoomNames(home));
    }

    @Test
    public void aboutPagesShowTheConfigsCopyAndTheirOwnItemOnlyClosesTheDrawer() throws Exception {
        HomeActivity home = startHome(new HashSet<>(), AgeRange.CHILD);

        tapDrawerItem(home, "About Make Safe Happen");
        AboutMakeSafeHappenActivity about = startNext(home);
        assertEquals(config("about_makesafehappen"), ((TextView) about.findViewById(R.id.content)).getText().toString());

        // Tapping the drawer row of the screen already shown only closes the drawer: nothing is
        // started and the screen stays.
        tapDrawerItem(about, "About Make Safe Happen");
        assertTrue(drawerShut(about));
        assertNull(shadowOf(about).getNextStartedActivity());
        assertFalse(about.isFinishing());

        tapDrawerItem(about, "Example Medical Center");
        AboutHospitalActivity hospital = startNext(about);
        assertEquals(config("about_nch"), ((TextView) hospital.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void webItemsOpenTheConfigsPagesWithProgressWhileLoading() throws Exception {
        HomeActivity home = startHome(new HashSet<>(), AgeRange.CHILD);
        // Each pair is a drawer row text and the config key of the URL that the row's web page
        // must load.
        String[][] pages = {{"Take Our Survey", "survey_url"}, {"Contact Us", "contact_url"},
                {"Search For Recalls", "recalls_url"}, {"Privacy Policy", "privacy_policy_url"},
                {"Terms of Use", "terms_url"}};

        for (String[] page : pages) {
            tapDrawerItem(home, page[0]);
            WebViewActivity web = startNext(home);
            WebView webView = web.findViewById(R.id.webview);
            // The page loads the config's URL exactly as given.
            assertEquals(config(page[1]), shadowOf(webView).getLastLoadedUrl());
            View progress = web.findViewById(R.id.genericwebview_progressbar);
            // The client's start and finish callbacks are called by hand, and the progress bar
            // must show between them and hide after.
            shadowOf(webView).getWebViewClient().onPageStarted(webView, config(page[1]), null);
            assertEquals(View.VISIBLE, progress.getVisibility());
            shadowOf(webView).getWebViewClient().onPageFinished(webView, config(page[1]));
            assertEquals(View.GONE, progress.getVisibility());
            // Web pages open on top of Home without finishing it, unlike Select Child Ages.
            assertFalse(home.isFinishing());
        }
    }
}
