/*
 * Robolectric tests drive the mission detail screen, the product list screen and Home's Shopping
 * tab through real clicks, chooser dialogs and synthetic touches. They check the results through
 * started intents, push tags, analytics log lines and the stored shopping list. Every test first
 * starts Home through AppTest, reaches a screen, acts on it, and waits with idleUntil for any view
 * or fragment that appears asynchronously. The shared helpers read the shopping list from
 * UserPreferences as productId@roomId strings, so a product stored for two rooms shows as two
 * entries. The fixtures used here map room 1 to Kitchen and room 2 to Bathroom.
 */
package com.zaldarix.nch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.urbanairship.UAirship;
import com.zaldarix.nch.AppTest;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.manager.MissionManager;
import com.zaldarix.nch.data.manager.RoomManager;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.Product;
import com.zaldarix.nch.model.Room;
import com.zaldarix.nch.ui.activity.HomeActivity;
import com.zaldarix.nch.ui.activity.MissionDetailActivity;
import com.zaldarix.nch.ui.activity.ProductListActivity;
import com.zaldarix.nch.ui.view.SimpleCelebrationDialog;
import com.zaldarix.safety.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tip's reminder, contact and products from the mission screen, and the Shopping tab. */
public class ShoppingTest extends AppTest {

    /** Home for a user with this room, then the mission screen with the intent MissionListingActivity builds. */
    static MissionDetailActivity openMission(String roomId, String missionId) throws InterruptedException {
        // Home must be started for the room first. The room and mission are then read from the
        // shared managers, and the intent comes from the screen's own createIntent factory, so the
        // extras match what the app itself passes.
        HomeActivity home = startHome(new HashSet<>(Arrays.asList(roomId)), AgeRange.TODDLER);
        Room room = RoomManager.getInstance().getRoomById(roomId);
        Mission mission = MissionManager.getInstance().getMissionById(missionId);
        return next(MissionDetailActivity.createIntent(home, mission, room.getId(), room.getName(),
                room.getAnalyticsPrefix()));
    }

    /** The button with this id on the tip row with this title. */
    static TextView tipButton(Activity screen, String tip, int id) {
        // Rows are matched on the exact text of their prevention_action view, and the first match
        // wins. An unknown title throws AssertionError, so the test fails at the lookup instead of
        // later on a null view.
        ViewGroup tips = screen.findViewById(R.id.risk_action_layout);
        for (int i = 0; i < tips.getChildCount(); i++) {
            View row = tips.getChildAt(i);
            if (tip.equals(((TextView) row.findViewById(R.id.prevention_action)).getText().toString())) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError("no tip " + tip);
    }

    /** The text of the Snackbar showing on the screen once it shows the expected one, or the last one seen. */
    static String snackbarText(Activity screen, String expected) throws InterruptedException {
        // The overload below is polled until it returns the expected text. The final read returns
        // whatever is showing, so a different message surfaces in the caller's assertEquals.
        idleUntil(() -> expected.equals(snackbarText(screen)));
        return snackbarText(screen);
    }

    static String snackbarText(Activity screen) {
        // Looks up the Material Snackbar text view anywhere under the decor view. It is null while
        // no Snackbar is attached.
        TextView text = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Opens the chooser from the button and picks the item; returns what the chooser listed. */
    static List<CharSequence> choose(View shopButton, int item) {
        shopButton.performClick();
        // Assumes the most recent dialog is the chooser that this click opened. The items are read
        // before an item is clicked, so they describe the state at opening, such as "Add to
        // shopping list" before the product is stored.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(chooser).getItems());
        shadowOf(chooser).clickOnItem(item);
        return items;
    }

    /** Whether an analytics event with this action and label was sent (the tracker logs each hit). */
    static boolean gaEventSent(String action, String label) {
        // Matches on substrings of the &ea= and &el= parameters in each logged hit. A label that
        // is a prefix of a longer logged label would also match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            if (item.msg.contains("&ea=" + action) && item.msg.contains("&el=" + label)) {
                return true;
            }
        }
        return false;
    }

    /** A finger put down at fromX and lifted at toX after millis; the same x is a tap. */
    static void touch(View view, float fromX, float toX, long millis) {
        // All events share one down time. The optional MOVE sits halfway in both time and x:
        // touch(row, 300, 100, 100) sends DOWN at x 300, MOVE at x 200 after 50 ms, and UP at x
        // 100 after 100 ms. The y coordinate stays at 10.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        if (fromX != toX) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis / 2, MotionEvent.ACTION_MOVE,
                    (fromX + toX) / 2, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** The stored shopping list as productId@roomId. */
    static List<String> stored() {
        // Keeps the stored order, because the tests compare whole lists and appended entries must
        // appear last.
        List<String> ids = new ArrayList<>();
        for (Product p : UserPreferences.getInstance().getShoppingList(RuntimeEnvironment.getApplication())) {
            ids.add(p.getId() + "@" + p.getRoomId());
        }
        return ids;
    }

    @Test
    public void reminderButtonOpensCalendarEditorAndAddsTags() throws Exception {
        MissionDetailActivity screen = openMission("2", "103");
        // In mission 103 only the water-temperature tip carries a reminder button; the other tip
        // hides it.
        assertEquals(View.GONE, tipButton(screen, "Stay within arm's reach", R.id.add_event).getVisibility());
        TextView reminder = tipButton(screen, "Check the water temperature", R.id.add_event);
        assertEquals(View.VISIBLE, reminder.getVisibility());

        // The expected time is taken just before the click. The begin time, set at the click,
        // should be 180 days ahead, and a one-minute window absorbs the gap between the two clock
        // reads.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 180);
        reminder.performClick();

        Intent calendar = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("Check the water heater temperature", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("FREQ=DAILY;INTERVAL=180", calendar.getStringExtra(CalendarContract.Events.RRULE));
        long begin = calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        assertTrue(Math.abs(begin - expected.getTimeInMillis()) < 60_000);
        // The event lasts exactly 15 minutes, that is begin + 900,000 ms.
        assertEquals(begin + 15 * 60 * 1000, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // The click also adds a generic reminder push tag and a tag specific to this tip.
        assertTrue(UAirship.shared().getPushManager().getTags()
                .containsAll(Arrays.asList("ADD_REMINDER", "RMDR_BATHROOM_WATER_TEMPERATURE")));
    }

    @Test
    public void contactButtonOpensContactsEditorWithNameAndNumber() throws Exception {
        MissionDetailActivity screen = openMission("1", "101");
        // In mission 101 only the Poison Help tip offers the contacts button.
        assertEquals(View.GONE, tipButton(screen, "Install cabinet latches", R.id.add_to_contacts).getVisibility());

        tipButton(screen, "Save the Poison Help number", R.id.add_to_contacts).performClick();

        Intent contact = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, contact.getType());
        assertEquals("Poison Help", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("1-800-222-1222", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /**
     * Native graphics gives real text measurement, which the message layout height check further
     * down depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneProductIsAddedRemovedOrShoppedFromTheChooser() throws Exception {
        MissionDetailActivity screen = openMission("2", "103");
        TextView shop = tipButton(screen, "Check the water temperature", R.id.purchase_on_amazon);
        assertEquals("Buy on Amazon", shop.getText().toString());

        // Item 0's label shows the current state, and clicking it adds product 504 for room 2.
        assertEquals("Add to shopping list", choose(shop, 0).get(0).toString());
        // The first add ever shows a celebration dialog fragment, which attaches asynchronously.
        idleUntil(() -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(Arrays.asList("504@2"), stored());
        Fragment celebration = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(celebration instanceof SimpleCelebrationDialog);
        TextView message = (TextView) celebration.getView().findViewById(R.id.celebration_message);
        assertEquals("Floating bath thermometer was added to your shopping list. Find it under the Shopping list tab.",
                message.getText().toString());
        // the dialog is wide enough to show the whole message
        assertTrue(message.getLayout().getHeight() <= message.getHeight());
        // The celebration dialog is dismissed before the chooser is reopened.
        celebration.getView().findViewById(R.id.okay_button).performClick();

        // The same item 0 now reads Remove, and clicking it deletes the entry and reports this in
        // a Snackbar.
        assertEquals("Remove from shopping list", choose(shop, 0).get(0).toString());
        assertEquals(new ArrayList<String>(), stored());
        String removed = "Floating bath thermometer was removed from your shopping list.";
        assertEquals(removed, snackbarText(screen, removed));

        // Item 1 opens the product page through a view intent.
        choose(shop, 1);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:8765/product-504.html", page.getDataString());
    }

    @Test
    public void laterAddShowsSnackbarAndSecondTapsSayNotAddedOrNotRemoved() throws Exception {
        // Marks the first-add celebration as already played, so an add shows a Snackbar and no
        // fragment.
        UserPreferences.getInstance().setItemAddedPlayed(RuntimeEnvironment.getApplication(), true);
        MissionDetailActivity screen = openMission("2", "103");
        TextView shop = tipButton(screen, "Check the water temperature", R.id.purchase_on_amazon);

        shop.performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(0);
        String added = "Floating bath thermometer was added to your shopping list.";
        assertEquals(added, snackbarText(screen, added));
        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());
        // Item 0 of the same chooser is clicked again. It still adds, but the product is already
        // stored, so a failure message appears and the list keeps a single entry.
        shadowOf(chooser).clickOnItem(0);
        String notAdded = "The item could not be added to your shopping list.";
        assertEquals(notAdded, snackbarText(screen, notAdded));
        assertEquals(Arrays.asList("504@2"), stored());

        shop.performClick();
        chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(0);
        // A second remove on a product that is no longer stored reports the failure, and the list
        // stays empty.
        shadowOf(chooser).clickOnItem(0);
        String notRemoved = "The item could not be removed from your shopping list.";
        assertEquals(notRemoved, snackbarText(screen, notRemoved));
        assertEquals(new ArrayList<String>(), stored());

        // the chooser open when the screen turns comes back for the same product
        shop.performClick();
        // Recreating through the activity controller mimics a configuration change. The stored
        // list proves that item 0 of the restored chooser still adds product 504 for room 2.
        RoomsTest.controller(screen).recreate();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(Arrays.asList("504@2"), stored());
    }

    @Test
    public void aProductStoredForAnotherRoomCanBeAddedForThisOne() throws Exception {
        MissionDetailActivity screen = openMission("1", "101");
        Mission bath = MissionManager.getInstance().getMissionById("103");
        List<Product> latches = MissionManager.getInstance().getMissionById("101").getPreventions().get(0).getProductList();
        // Entries are keyed by product and room: 504 is stored for room 1, 501 for room 2 and 502
        // for room 1.
        UserPreferences.getInstance().addProductToRoom(screen, bath.getPreventions().get(1).getProductList().get(0), "1");
        UserPreferences.getInstance().addProductToRoom(screen, latches.get(0), "2");
        UserPreferences.getInstance().addProductToRoom(screen, latches.get(1), "1");

        tipButton(screen, "Install cabinet latches", R.id.purchase_on_amazon).performClick();
        ProductListActivity list = next(shadowOf(screen).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.product_list);
        idleUntil(() -> rows.getChildCount() == 3);
        // Row 0 (501) offers Add because it is stored only for room 2. Row 1 (502) offers Remove
        // because it is stored for this room.
        assertEquals("Add to list", ((TextView) rows.getChildAt(0).findViewById(R.id.add_or_remove_button)).getText().toString());
        assertEquals("Remove from list", ((TextView) rows.getChildAt(1).findViewById(R.id.add_or_remove_button)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.add_or_remove_button).performClick();
        // The add appends 501@1 at the end and leaves 501@2 in place.
        assertEquals(Arrays.asList("504@1", "501@2", "502@1", "501@1"), stored());

        // Opens the Bathroom mission for room 2 directly. Product 504 is stored only for room 1,
        // so the chooser offers Add, and adding appends 504@2.
        MissionDetailActivity bathroom = next(MissionDetailActivity.createIntent(screen, bath, "2", "Bathroom", "BATHROOM"));
        assertEquals("Add to shopping list",
                choose(tipButton(bathroom, "Check the water temperature", R.id.purchase_on_amazon), 0).get(0).toString());
        assertEquals(Arrays.asList("504@1", "501@2", "502@1", "501@1", "504@2"), stored());
    }

    @Test
    public void severalProductsAreToggledOnTheirListAndTheChosenGoBack() throws Exception {
        MissionDetailActivity screen = openMission("1", "101");
        TextView view = tipButton(screen, "Install cabinet latches", R.id.purchase_on_amazon);
        // A tip with several products shows "View items" and opens a list screen for a result
        // instead of the chooser.
        assertEquals("View items", view.getText().toString());
        view.performClick();

        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        ProductListActivity list = next(started.intent);
        assertEquals("Cabinet locks", list.getSupportActionBar().getTitle().toString());
        RecyclerView rows = list.findViewById(R.id.product_list);
        // The RecyclerView binds its rows asynchronously, so the test waits for all three before
        // reading them.
        idleUntil(() -> rows.getChildCount() == 3);
        assertEquals("Adhesive cabinet latches (10 pack)",
                ((TextView) rows.getChildAt(0).findViewById(R.id.product_name)).getText().toString());

        TextView toggle = rows.getChildAt(0).findViewById(R.id.add_or_remove_button);
        assertEquals("Add to list", toggle.getText().toString());
        toggle.performClick();
        // The toggle's label changes after the store update, so the test waits for the relabel
        // before checking the list.
        idleUntil(() -> "Remove from list".equals(
                ((TextView) rows.getChildAt(0).findViewById(R.id.add_or_remove_button)).getText().toString()));
        assertEquals(Arrays.asList("501@1"), stored());
        rows.getChildAt(0).findViewById(R.id.add_or_remove_button).performClick();
        idleUntil(() -> "Add to list".equals(
                ((TextView) rows.getChildAt(0).findViewById(R.id.add_or_remove_button)).getText().toString()));
        assertEquals(new ArrayList<String>(), stored());
        // Row 2 is toggled without waiting; its effect is checked only through the result extra.
        rows.getChildAt(2).findViewById(R.id.add_or_remove_button).performClick();

        rows.getChildAt(1).findViewById(R.id.purchase_on_amazon).performClick();
        // A row's shop button starts the product page from the list screen itself.
        assertEquals("http://127.0.0.1:8765/product-502.html", shadowOf(list).getNextStartedActivity().getDataString());

        // Back finishes the screen; Robolectric's back press skips the screen's own finish(), so it is called as Android does.
        list.finish();
        // Finishing sets RESULT_OK and puts the selected product keys in SELECTED_PRODUCTS.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(Arrays.asList("KNOB_LOCK", "MAGNETIC_LOCKS"), result.getSerializableExtra("SELECTED_PRODUCTS"));
        // Delivering the result to the mission screen is what sends the analytics event checked
        // next.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertTrue(gaEventSent("Shop_For_ShoppingList", "KITCHEN_CLEANERS_KNOB_LOCK"));
    }

    @Test
    public void shoppingTabListsOpensSwipesAndDeletes() throws Exception {
        // Home is started for room 2 only, yet the room 1 entry still lists under the Kitchen
        // name, so the tab shows every stored entry.
        HomeActivity home = startHome(new HashSet<>(Arrays.asList("2")), AgeRange.TODDLER);
        Product latches = MissionManager.getInstance().getMissionById("101").getPreventions().get(0)
                .getProductList().get(0);
        UserPreferences.getInstance().addProductToRoom(home, latches, "1");
        UserPreferences.getInstance().addProductToRoom(home, MissionManager.getInstance().getMissionById("103")
                .getPreventions().get(1).getProductList().get(0), "2");

        home.findViewById(R.id.tab_shop).performClick();
        // The tab's fragment inflates asynchronously: first the test waits for the recycler view,
        // then for both rows.
        idleUntil(() -> home.findViewById(R.id.shop_my_list_recycler_view) != null);
        RecyclerView rows = home.findViewById(R.id.shop_my_list_recycler_view);
        idleUntil(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.empty_state).getVisibility());
        assertEquals("Adhesive cabinet latches (10 pack)",
                ((TextView) rows.getChildAt(0).findViewById(R.id.shopping_list_product_name)).getText().toString());
        assertEquals("Kitchen",
                ((TextView) rows.getChildAt(0).findViewById(R.id.shopping_list_room_name)).getText().toString());
        assertEquals("Bathroom",
                ((TextView) rows.getChildAt(1).findViewById(R.id.shopping_list_room_name)).getText().toString());

        // Down and up at the same x count as a tap and open that row's product page.
        touch(rows.getChildAt(1), 100, 100, 50);
        assertEquals("http://127.0.0.1:8765/product-504.html", shadowOf(home).getNextStartedActivity().getDataString());

        View first = rows.getChildAt(0);
        // A 200 px left swipe (300 to 100) reveals the row's delete icon.
        touch(first, 300, 100, 100);
        View delete = first.findViewById(R.id.shopping_list_delete_icon);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting row 0 removes 501@1 and leaves only 504@2.
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList("504@2"), stored());

        touch(rows.getChildAt(0), 300, 100, 100);
        rows.getChildAt(0).findViewById(R.id.shopping_list_delete_icon).performClick();
        // Removing the last entry makes the empty-state view visible.
        idleUntil(() -> home.findViewById(R.id.empty_state).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_state).getVisibility());
        assertEquals(new ArrayList<String>(), stored());
    }

    @Test
    public void onlyAFullLeftSwipeShowsDeleteAndARightSwipeHidesIt() throws Exception {
        HomeActivity home = startHome(new HashSet<>(Arrays.asList("2")), AgeRange.TODDLER);
        UserPreferences.getInstance().addProductToRoom(home, MissionManager.getInstance().getMissionById("103")
                .getPreventions().get(1).getProductList().get(0), "2");
        home.findViewById(R.id.tab_shop).performClick();
        idleUntil(() -> home.findViewById(R.id.shop_my_list_recycler_view) != null
                && ((RecyclerView) home.findViewById(R.id.shop_my_list_recycler_view)).getChildCount() == 1);
        View row = ((RecyclerView) home.findViewById(R.id.shop_my_list_recycler_view)).getChildAt(0);
        View delete = row.findViewById(R.id.shopping_list_delete_icon);

        // A 40 px left swipe (300 to 260) leaves the delete icon hidden.
        touch(row, 300, 260, 100);
        assertEquals(View.GONE, delete.getVisibility());
        touch(row, 300, 100, 100);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // A right swipe hides the icon again, which happens asynchronously.
        touch(row, 100, 300, 100);
        idleUntil(() -> delete.getVisibility() == View.GONE);
        assertEquals(View.GONE, delete.getVisibility());
        // None of the three gestures counted as a tap, so no product page was started.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
