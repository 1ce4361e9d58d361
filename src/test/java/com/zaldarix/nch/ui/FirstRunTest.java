/*
 * Drives the app from its launcher screen in Robolectric and checks where each start leads. A
 * first run goes from splash to onboarding, through age and room choice, and on to Home. A later
 * run goes from splash straight to Home. A failed content load shows a dialog whose Retry button
 * carries on once the server is back. The onboarding() helper and the lifecycle helpers in
 * RoomsTest are shared, so these tests chain screens with startNext and wait with idleUntil rather
 * than stepping the looper by hand.
 */
package com.zaldarix.nch.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarix.nch.AppTest;
import com.zaldarix.nch.ContentServer;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.ui.activity.AgeSelectionActivity;
import com.zaldarix.nch.ui.activity.HomeActivity;
import com.zaldarix.nch.ui.activity.OnBoardingActivity;
import com.zaldarix.nch.ui.activity.RoomSelectionActivity;
import com.zaldarix.nch.ui.activity.SplashActivity;
import com.zaldarix.safety.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app started from its launcher: onboarding on a first run, Home on a later one, Retry offline. */
public class FirstRunTest extends AppTest {

    /** The room names on Home's grid, in order, after its hero tile. */
    public static java.util.List<String> gridRoomNames(HomeActivity home) {
        // Only children the RecyclerView has attached are read, so the list stays empty until the
        // grid has laid out; callers poll it with idleUntil for that reason.
        RecyclerView grid = home.findViewById(R.id.room_list);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.widget.TextView name = grid.getChildAt(i).findViewById(R.id.room_tile_name);
            // Tiles without a room_tile_name view, such as the hero tile at the top, are skipped
            // rather than failing the lookup.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** A first run from the launcher, up to the onboarding screen it opens. */
    static OnBoardingActivity onboarding() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash starts its next screen only after its own asynchronous work, so the test waits
        // for a pending start instead of calling startNext at once.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return startNext(splash);
    }

    @Test
    public void firstRunLeadsThroughOnboardingToHome() throws Exception {
        OnBoardingActivity onboarding = onboarding();

        onboarding.findViewById(R.id.agree_and_continue_button).performClick();
        AgeSelectionActivity ages = startNext(onboarding);
        View next = ages.findViewById(R.id.age_selection_next_button);
        // The Next button stays disabled until at least one age group is checked; ticking
        // age_group_2_4 must enable it.
        assertFalse(next.isEnabled());
        ((CompoundButton) ages.findViewById(R.id.age_group_2_4)).setChecked(true);
        assertTrue(next.isEnabled());
        next.performClick();

        RoomSelectionActivity rooms = startNext(ages);
        android.view.ViewGroup switches = rooms.findViewById(R.id.room_view_container);
        // The stub content offers exactly two rooms here; the test checks only the first switch
        // and then moves on.
        assertEquals(2, switches.getChildCount());
        ((CompoundButton) switches.getChildAt(0).findViewById(R.id.switch_room_selected)).setChecked(true);
        rooms.findViewById(R.id.room_selection_next_button).performClick();
        HomeActivity home = startNext(rooms);

        // Choosing the 2–4 group is stored as the single range TODDLER, and the stored rooms come
        // out as the set {"1","2"}.
        assertEquals(Arrays.asList(AgeRange.TODDLER),
                UserPreferences.getInstance().getStoredProfile(home).getAgeRanges());
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), UserPreferences.getInstance().getSelectedRooms(home));
        // Home fills its grid after loading content, so the names are read only once the list is
        // non-empty.
        idleUntil(() -> !gridRoomNames(home).isEmpty());
        assertEquals(Arrays.asList("Bathroom", "Kitchen"), gridRoomNames(home));
    }

    @Test
    public void leavingOnboardingWhileSkipSlidesTheButtonsInIsSafe() throws Exception {
        OnBoardingActivity onboarding = onboarding();

        // Skip starts an animation that slides the buttons in. Running three main-looper tasks
        // leaves it partway through when the screen is torn down.
        onboarding.findViewById(R.id.skip_button).performClick();
        // a few frames draw before the user leaves
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // The screen is paused, stopped and destroyed through its controller while the animation
        // is still pending.
        RoomsTest.controller(onboarding).pause().stop().destroy();
        // Idling a second of looper time lets any leftover animation callbacks fire against the
        // destroyed screen. The test passes only if none of them throws.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(onboarding.isDestroyed());
    }

    @Test
    public void laterRunGoesFromSplashStraightToHome() throws Exception {
        // startHome begins from a stored profile with room "3" and CHILD ages, so no onboarding
        // screen appears.
        HomeActivity home = startHome(new HashSet<>(Arrays.asList("3")), AgeRange.CHILD);

        assertEquals(Arrays.asList("Bedroom", "Kitchen"), gridRoomNames(home));
    }

    @Test
    public void serverDownShowsRetryAndRetryGoesOn() throws Exception {
        // The content server is stopped before splash is built, so its first load fails and the
        // error dialog appears.
        ContentServer.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The server is restarted before the button is clicked, so the retried load succeeds.
        // BUTTON_NEGATIVE is the button this dialog uses for Retry.
        ContentServer.start();
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // getNextStartedActivity, unlike the peek used while waiting, consumes the pending start.
        // It must point at onboarding because no profile is stored.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(OnBoardingActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
