/*
 * Tests the Rooms tab end to end in Robolectric: the room grid and its hero tile, a room's mission
 * listing, a mission's checklist of tips, celebration dialogs, and sharing. Each test seeds
 * UserPreferences first, then uses startHome to open Home and walks screens with enter,
 * openMission and back. These helpers replay by hand what the system would do: shared-element
 * transitions, forced layout of the mission list, and the lifecycle order on back with results.
 * Mission and tip ids such as "101" and "1012" come from the stub content the server provides, and
 * the assertions depend on that data.
 */
package com.zaldarix.nch.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarix.nch.AppTest;
import com.zaldarix.nch.ContentServer;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.manager.RoomManager;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.ui.activity.HomeActivity;
import com.zaldarix.nch.ui.activity.MissionDetailActivity;
import com.zaldarix.nch.ui.activity.MissionListingActivity;
import com.zaldarix.nch.ui.activity.WebViewActivity;
import com.zaldarix.nch.ui.fragment.FireDrillLandingFragment;
import com.zaldarix.safety.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
 * The Rooms tab: the grid, a room's missions, the promotional tile, a mission's checklist, checking
 * its tips one by one or all at once, and sharing it.
 */
public class RoomsTest extends AppTest {

    private static UserPreferences prefs() {
        return UserPreferences.getInstance();
    }

    private static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The grid tile that shows this room's name. */
    static View tile(HomeActivity home, String name) {
        // Only attached grid children are searched, so a tile scrolled out of view is not found.
        RecyclerView grid = home.findViewById(R.id.room_list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.room_tile_name);
            if (label != null && label.getText().toString().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        // The failure message lists the names the grid does show, taken from FirstRunTest's
        // helper, so a missing room is easy to diagnose.
        throw new AssertionError("no tile " + name + " in " + FirstRunTest.gridRoomNames(home));
    }

    /** The promotional tile, first on the grid. */
    static View hero(HomeActivity home) {
        View first = ((RecyclerView) home.findViewById(R.id.room_list)).getChildAt(0);
        // Fails at once if the first child is not the hero tile, for example when the hero has not
        // been bound yet.
        assertNotNull(first.findViewById(R.id.hero_tile_image));
        return first;
    }

    /**
     * Starts the screen the given one started last and plays that screen's shared-element enter
     * transition, as the system does once the screen releases it (Robolectric runs no scene
     * transitions of its own; the listing takes card taps and offers the promoted room at its end).
     */
    static <A extends Activity> A enter(Activity from) throws InterruptedException {
        // The next screen is launched through startNext before the transition is played on its
        // window.
        A next = startNext(from);
        // Robolectric plays no scene transitions, so the shared-element enter transition is begun
        // on the decor view by hand. The listing's card taps and its offer of the promoted room
        // depend on that transition having run.
        android.transition.TransitionManager.beginDelayedTransition(
                (ViewGroup) next.getWindow().getDecorView(), next.getWindow().getSharedElementEnterTransition());
        // Dispatching pre-draw stands in for the first frame, which is when the delayed transition
        // captures its end state and starts.
        next.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        // The condition is always true, so the call returns as soon as idleUntil's own idling
        // allows.
        idleUntil(() -> true);
        return next;
    }

    @SuppressWarnings("unchecked")
    static <A extends Activity> ActivityController<A> controller(A activity) {
        try {
            // ShadowActivity keeps the controller that built the activity in a private field named
            // "controller". Reflection is the only route to it from a bare Activity.
            java.lang.reflect.Field field = ShadowActivity.class.getDeclaredField("controller");
            field.setAccessible(true);
            // The cast is unchecked. It holds because the controller was built for this same
            // activity.
            return (ActivityController<A>) field.get(shadowOf(activity));
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field turns into a test failure rather than a checked exception
            // for every caller.
            throw new AssertionError(e);
        }
    }

    /**
     * Presses back on the top screen and does what the system then does: the top screen pauses,
     * the one below gets its result (when it asked for one) and comes to the front, the top one is
     * destroyed.
     */
    static void back(Activity top, Activity below, boolean forResult) throws InterruptedException {
        // Back is routed through the screen's own handler, so any result it sets before finishing
        // is recorded on its shadow.
        top.onBackPressed();
        // The handler may finish asynchronously, so lifecycle steps wait until the screen is
        // finishing.
        idleUntil(top::isFinishing);
        // The order follows the system. The top screen pauses first, and the screen below is
        // paused and stopped so that it can be restarted.
        controller(top).pause();
        controller(below).pause().stop();
        if (forResult) {
            // The top screen's original intent is passed as the request, so the result is matched
            // to it. The result reaches the screen below before it resumes, as onActivityResult
            // does on a device.
            shadowOf(below).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        }
        // Restart, start and resume bring the lower screen back to the front. Only after that is
        // the top screen stopped and destroyed.
        controller(below).restart().start().resume();
        controller(top).stop().destroy();
        idleUntil(() -> true);
    }

    /** The messages of the celebration dialogs the screen shows, in the order they were shown. */
    static List<String> celebrations(FragmentActivity activity) {
        List<String> messages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only dialog fragments with a view count. Each is expected to hold a
            // celebration_message view. The order is the fragment manager's, so it follows the
            // order in which the dialogs were added.
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                messages.add(((TextView) fragment.getView().findViewById(R.id.celebration_message)).getText().toString());
            }
        }
        return messages;
    }

    static RecyclerView missions(MissionListingActivity listing) {
        return listing.findViewById(R.id.missions_list);
    }

    /** The mission card at this position, scrolled into view as the user would. */
    static View card(MissionListingActivity listing, int position) {
        RecyclerView list = missions(listing);
        // Scrolling alone does not lay out the list in Robolectric. Measuring at its current size
        // with EXACTLY specs and laying it out in place binds the holder at that position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // If the position is still not bound after layout, findViewHolderForAdapterPosition
        // returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static TextView cardTitle(MissionListingActivity listing, int position) {
        return card(listing, position).findViewById(R.id.mission_title);
    }

    /** Taps the mission card at this position and returns the checklist it opens. */
    static MissionDetailActivity openMission(MissionListingActivity listing, int position) throws InterruptedException {
        card(listing, position).performClick();
        idleUntil(() -> shadowOf(listing).peekNextStartedActivity() != null);
        MissionDetailActivity detail = startNext(listing);
        idleUntil(() -> true);
        return detail;
    }

    static List<View> rows(MissionDetailActivity detail) {
        // Every child of risk_action_layout is one tip row, in display order.
        ViewGroup layout = detail.findViewById(R.id.risk_action_layout);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            rows.add(layout.getChildAt(i));
        }
        return rows;
    }

    static CheckBox box(View row) {
        return row.findViewById(R.id.action_completed_checkbox);
    }

    static int grey() {
        // The grey color is resolved from the resource on each call. Tests compare a card title's
        // color to it to tell a completed mission from an open one.
        return ContextCompat.getColor(app(), R.color.light_gray);
    }

    // J4: the grid, and a room's missions

    @Test
    public void roomTileOpensTheRoomsMissionsForTheUsersAges() throws Exception {
        // Mission "101" of room "1" starts completed, so its card must show grey. Selected room
        // "2" with TODDLER ages puts Bathroom and Kitchen on the grid.
        prefs().markMissionCompleted(app(), "1", "101");
        HomeActivity home = startHome(new HashSet<>(Collections.singletonList("2")), AgeRange.TODDLER);

        hero(home);
        assertEquals(Arrays.asList("Bathroom", "Kitchen"), FirstRunTest.gridRoomNames(home));

        tile(home, "Kitchen").performClick();
        MissionListingActivity listing = enter(home);
        assertEquals("Kitchen", listing.getSupportActionBar().getTitle());
        ImageView header = listing.findViewById(R.id.room_image);
        // The header image loads asynchronously, so the test waits for a drawable before
        // asserting.
        idleUntil(() -> header.getDrawable() != null);
        assertNotNull(header.getDrawable());
        assertEquals(2, missions(listing).getChildCount());
        assertEquals("Lock Up Cleaning Products", cardTitle(listing, 0).getText().toString());
        // The first card is the pre-completed mission and is grey. The second is still open, so
        // its title is not grey and the room's completed badge stays hidden.
        assertEquals(grey(), cardTitle(listing, 0).getCurrentTextColor());
        assertEquals("Prevent Burns at the Stove", cardTitle(listing, 1).getText().toString());
        assertFalse(grey() == cardTitle(listing, 1).getCurrentTextColor());
        assertEquals(View.GONE, listing.findViewById(R.id.room_completed).getVisibility());
    }

    @Test
    public void roomWithEveryMissionDoneShowsBadgeAndRoomWithNoneForTheAgesShowsEmptyText() throws Exception {
        // For EXPECTING ages, Bathroom lists a single mission, "103". Marking it done completes
        // the whole room.
        prefs().markMissionCompleted(app(), "2", "103");
        HomeActivity home = startHome(new HashSet<>(Collections.singletonList("2")), AgeRange.EXPECTING);

        tile(home, "Bathroom").performClick();
        MissionListingActivity bathroom = enter(home);
        assertEquals(1, missions(bathroom).getChildCount());
        // With every listed mission done, the room_completed badge shows and the empty text stays
        // hidden.
        assertEquals(View.VISIBLE, bathroom.findViewById(R.id.room_completed).getVisibility());
        assertEquals(View.GONE, bathroom.findViewById(R.id.empty_content).getVisibility());
        // Going back without a result returns to the same Home instance, so its Kitchen tile can
        // be tapped next.
        back(bathroom, home, false);

        tile(home, "Kitchen").performClick();
        MissionListingActivity kitchen = enter(home);
        // Kitchen has no missions for EXPECTING, so the list is empty and the empty_content text
        // is shown instead.
        assertEquals(0, missions(kitchen).getChildCount());
        assertEquals(View.VISIBLE, kitchen.findViewById(R.id.empty_content).getVisibility());
    }

    // J5: the promotional tile

    @Test
    public void promotedRoomOpensAndYesAddsItToTheUsersRooms() throws Exception {
        HomeActivity home = startHome(new HashSet<>(Collections.singletonList("2")), AgeRange.TODDLER);

        // In the stub data the hero tile targets room "3", Bedroom, which is not among the
        // selected rooms. Opening it also shows the dialog offering to add the room.
        hero(home).performClick();
        MissionListingActivity listing = enter(home);
        assertEquals("Bedroom", listing.getSupportActionBar().getTitle());
        assertEquals("Anchor Furniture and TVs", cardTitle(listing, 0).getText().toString());
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Add the Bedroom to your home?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Yes puts "3" into the selected rooms and also records that the offer was made. Home's
        // grid then includes Bedroom once the user is back.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog.isShowing());

        assertTrue(prefs().getSelectedRooms(app()).contains("3"));
        assertTrue(prefs().hasAddedRoom(app(), "3"));
        back(listing, home, false);
        assertTrue(FirstRunTest.gridRoomNames(home).contains("Bedroom"));
    }

    @Test
    public void noOnlyRecordsTheOfferWhichIsMadeOncePerRoom() throws Exception {
        HomeActivity home = startHome(new HashSet<>(Collections.singletonList("2")), AgeRange.TODDLER);
        hero(home).performClick();
        MissionListingActivity listing = enter(home);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // No leaves the selected rooms unchanged but still records the offer.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertFalse(prefs().getSelectedRooms(app()).contains("3"));
        assertTrue(prefs().hasAddedRoom(app(), "3"));
        back(listing, home, false);

        // Resetting ShadowDialog clears the latest dialog, so the null check below proves the
        // second visit opened no new dialog.
        ShadowDialog.reset();
        hero(home).performClick();
        MissionListingActivity again = enter(home);
        assertEquals("Bedroom", again.getSupportActionBar().getTitle());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fireDrillTileSwitchesHomeToTheFireDrillTab() throws Exception {
        // The stub file is read from the working directory and its hero target is changed to
        // FireDrill. The replace must match the stub's exact text, spacing included, or the
        // content passes through unchanged.
        String data = new String(Files.readAllBytes(Paths.get("stubs", "content", "data.json")), StandardCharsets.UTF_8);
        ContentServer.replace("/data.json", data.replace("\"targetLink\": \"3\"", "\"targetLink\": \"FireDrill\""));
        HomeActivity home = startHome(new HashSet<>(), AgeRange.TODDLER);

        hero(home).performClick();
        // A FireDrill target swaps Home's content fragment in place rather than starting a screen,
        // so the test waits on the fragment and then checks that no activity start is pending.
        idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_fragment_container)
                instanceof FireDrillLandingFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_fragment_container)
                instanceof FireDrillLandingFragment);
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    // J6: a mission's checklist

    @Test
    public void missionCardOpensItsChecklist() throws Exception {
        // The celebrated flag is set and tip "1012" of mission "101" is saved as checked, so the
        // first row opens unchecked, the second opens checked, and no celebration dialog appears.
        prefs().setCheckCelebratedPlayed(app(), true);
        prefs().saveMissionSet(app(), "1", "101", new HashSet<>(Collections.singletonList("1012")));
        HomeActivity home = startHome(new HashSet<>(), AgeRange.TODDLER);
        tile(home, "Kitchen").performClick();
        MissionListingActivity listing = enter(home);

        MissionDetailActivity detail = openMission(listing, 0);
        assertEquals("Lock Up Cleaning Products", ((TextView) detail.findViewById(R.id.mission_location)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.mission_description)).getText().toString().startsWith("Cleaners, dishwasher pods"));
        assertEquals("Poisoning", ((TextView) detail.findViewById(R.id.risk_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.risk_description)).getText().toString().startsWith("Children under 6"));

        List<View> rows = rows(detail);
        assertEquals(2, rows.size());
        assertEquals("Install cabinet latches", ((TextView) rows.get(0).findViewById(R.id.prevention_action)).getText().toString());
        assertFalse(box(rows.get(0)).isChecked());
        TextView shop = rows.get(0).findViewById(R.id.purchase_on_amazon);
        assertEquals(View.VISIBLE, shop.getVisibility());
        assertEquals(detail.getString(R.string.view_shopping_items), shop.getText().toString());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.add_to_contacts).getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.add_event).getVisibility());
        // Each row's extra actions follow its tip's data. The first row shows only the shopping
        // link; the second shows only the add-to-contacts action.
        assertTrue(box(rows.get(1)).isChecked());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.add_to_contacts).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.purchase_on_amazon).getVisibility());
        assertEquals(Collections.emptyList(), celebrations(detail));
    }

    @Test
    public void missionWithoutRiskHasNoShareItemAndItsLinksOpenTheWebView() throws Exception {
        // No ages are passed here, and Bathroom lists at least three missions; the one at position
        // 2 has no risk section.
        HomeActivity home = startHome(new HashSet<>(Collections.singletonList("2")));
        tile(home, "Bathroom").performClick();
        MissionListingActivity listing = enter(home);
        assertEquals("Store Medicines Up and Away", cardTitle(listing, 2).getText().toString());
        MissionDetailActivity detail = openMission(listing, 2);

        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // Without a risk section, the toolbar's share item is hidden.
        assertFalse(toolbar.getMenu().findItem(R.id.action_share).isVisible());
        TextView summary = rows(detail).get(1).findViewById(R.id.prevention_summary);
        // The second tip's summary carries exactly one link span. Invoking its onClick directly
        // does what a tap on that text would do.
        ClickableSpan[] links = ((Spanned) summary.getText()).getSpans(0, summary.getText().length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(summary);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link's target reaches WebViewActivity as the detail_url extra.
        assertEquals("http://127.0.0.1:8765/recalls.html", web.getStringExtra("detail_url"));
    }

    // J7: checking tips

    @Test
    public void checkingEveryTipCompletesTheMissionAndItsRoom() throws Exception {
        // Kitchen's other TODDLER mission, "102", starts completed, so finishing "101" leaves no
        // open mission in the room.
        prefs().markMissionCompleted(app(), "1", "102");
        HomeActivity home = startHome(new HashSet<>(), AgeRange.TODDLER);
        tile(home, "Kitchen").performClick();
        MissionListingActivity listing = enter(home);
        MissionDetailActivity detail = openMission(listing, 0);
        List<View> rows = rows(detail);

        // Checking one tip collapses its row and shows the first-checkbox celebration, whose
        // dialog offers a positive button. The mission is not complete yet, since one tip is still
        // open.
        box(rows.get(0)).performClick();
        idleUntil(() -> true);
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.expanded_content).getVisibility());
        assertEquals(Collections.singletonList(detail.getString(R.string.first_checkbox_celebration)), celebrations(detail));
        DialogFragment first = (DialogFragment) detail.getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.positive_button).getVisibility());
        assertFalse(prefs().getCompletedMissions(app()).contains("1101"));

        box(rows.get(1)).performClick();
        idleUntil(() -> true);
        // Checking the last tip completes the mission, and the floating button turns into a
        // clear-all button shown with the cancel icon.
        assertTrue(prefs().getCompletedMissions(app()).contains("1101"));
        assertEquals(R.drawable.ic_action_cancel,
                shadowOf(((ImageView) detail.findViewById(R.id.select_all_fab)).getDrawable()).getCreatedFromResId());
        // Dialogs pile up, so the room celebration follows the first one in the list. It is the
        // no-rooms-left message because no other selected room remains open.
        assertEquals(Arrays.asList(detail.getString(R.string.first_checkbox_celebration),
                detail.getString(R.string.room_celebration_no_rooms_left)), celebrations(detail));

        // Going back delivers the result, and the listing then shows the card grey. Both checked
        // tip ids are saved in the mission's set.
        back(detail, listing, true);
        assertEquals(new HashSet<>(Arrays.asList("1011", "1012")), prefs().getMissionSet(app(), "1", "101"));
        assertEquals(grey(), cardTitle(listing, 0).getCurrentTextColor());
    }

    @Test
    public void uncheckingUndoesCompletionAndReopeningADoneMissionCelebratesNothing() throws Exception {
        // The mission is seeded as fully checked, completed and already celebrated, so reopening
        // it shows no celebration.
        prefs().setCheckCelebratedPlayed(app(), true);
        prefs().saveMissionSet(app(), "1", "101", new HashSet<>(Arrays.asList("1011", "1012")));
        prefs().markMissionCompleted(app(), "1", "101");
        prefs().markMissionCelebrated(app(), "1", "101");
        HomeActivity home = startHome(new HashSet<>(), AgeRange.TODDLER);
        tile(home, "Kitchen").performClick();
        MissionListingActivity listing = enter(home);
        MissionDetailActivity detail = openMission(listing, 0);
        assertTrue(box(rows(detail).get(0)).isChecked());
        assertEquals(Collections.emptyList(), celebrations(detail));

        box(rows(detail).get(0)).performClick();
        idleUntil(() -> true);
        // Unchecking a tip expands its row again and takes the mission off the completed list.
        // After going back, only "1012" is left in the set and the card is no longer grey.
        assertEquals(View.VISIBLE, rows(detail).get(0).findViewById(R.id.expanded_content).getVisibility());
        assertFalse(prefs().getCompletedMissions(app()).contains("1101"));
        back(detail, listing, true);
        assertEquals(Collections.singleton("1012"), prefs().getMissionSet(app(), "1", "101"));
        assertFalse(grey() == cardTitle(listing, 0).getCurrentTextColor());
    }

    @Test
    public void completingAMissionThatLeavesTheRoomOpenCelebratesTheMissionOnce() throws Exception {
        prefs().setCheckCelebratedPlayed(app(), true);
        HomeActivity home = startHome(new HashSet<>(), AgeRange.TODDLER);
        tile(home, "Kitchen").performClick();
        MissionListingActivity listing = enter(home);
        // Position 1 is mission "102". Completing it leaves "101" open, so only the mission
        // celebration appears, not the room celebration.
        MissionDetailActivity detail = openMission(listing, 1);

        // All boxes are clicked before idling, yet exactly one celebration is expected.
        for (View row : rows(detail)) {
            box(row).performClick();
        }
        idleUntil(() -> true);
        assertTrue(prefs().getCompletedMissions(app()).contains("1102"));
        assertEquals(Collections.singletonList(detail.getString(R.string.first_mission_celebration)), celebrations(detail));
    }

    // J8: mark all, clear all

    @Test
    public void floatingButtonChecksEveryTipThenClearsThemAll() throws Exception {
        HomeActivity home = startHome(new HashSet<>(), AgeRange.TODDLER);
        tile(home, "Kitchen").performClick();
        MissionListingActivity listing = enter(home);
        MissionDetailActivity detail = openMission(listing, 0);
        View fab = detail.findViewById(R.id.select_all_fab);

        // With tips unchecked, the first tap checks them all and collapses every row, which
        // completes the mission.
        fab.performClick();
        idleUntil(() -> true);
        for (View row : rows(detail)) {
            assertTrue(box(row).isChecked());
            assertEquals(View.GONE, row.findViewById(R.id.expanded_content).getVisibility());
        }
        assertTrue(prefs().getCompletedMissions(app()).contains("1101"));

        // The second tap clears every tip, expands the rows again, and removes the mission from
        // the completed list.
        fab.performClick();
        idleUntil(() -> true);
        for (View row : rows(detail)) {
            assertFalse(box(row).isChecked());
            assertEquals(View.VISIBLE, row.findViewById(R.id.expanded_content).getVisibility());
        }
        assertFalse(prefs().getCompletedMissions(app()).contains("1101"));
    }

    // J14: share

    @Test
    public void shareItemOffersAChooserOverATextToSend() throws Exception {
        HomeActivity home = startHome(new HashSet<>(), AgeRange.TODDLER);
        tile(home, "Kitchen").performClick();
        MissionListingActivity listing = enter(home);
        MissionDetailActivity detail = openMission(listing, 0);

        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // A mission with a risk section shows the share item. clickMenuItem returns true only if
        // the item handled the click.
        assertTrue(toolbar.getMenu().findItem(R.id.action_share).isVisible());
        assertTrue(shadowOf(detail).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as EXTRA_INTENT: plain text whose body is the
        // share_copy string.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(detail.getString(R.string.share_copy), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
