/*
 * Robolectric tests walk the research-study flows reached from Home's navigation drawer, and the
 * makesafe deep links handled by SplashActivity. The study id in the stored profile decides which
 * way Participant Code goes: an empty id leads to the enrolment screen and a set id to the
 * withdrawal screen. Tests therefore save the profile before tapping. Dialog buttons are pressed
 * on the latest dialog, and the main looper is drained so their handlers run. Enrolment is
 * verified through the saved profile, push tags and the enrolled custom dimension parsed from
 * logged analytics hits. Deep links are checked by the component and extras of the intent that
 * Splash starts.
 */
package com.zaldarix.nch.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.urbanairship.UAirship;
import com.zaldarix.nch.AppTest;
import com.zaldarix.nch.analytics.AnalyticsHelper;
import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.nch.model.Room;
import com.zaldarix.nch.ui.activity.AboutHospitalActivity;
import com.zaldarix.nch.ui.activity.AboutMakeSafeHappenActivity;
import com.zaldarix.nch.ui.activity.AgeSelectionActivity;
import com.zaldarix.nch.ui.activity.DeactivateParticipantActivity;
import com.zaldarix.nch.ui.activity.EnrollParticipantActivity;
import com.zaldarix.nch.ui.activity.HomeActivity;
import com.zaldarix.nch.ui.activity.MissionDetailActivity;
import com.zaldarix.nch.ui.activity.MissionListingActivity;
import com.zaldarix.nch.ui.activity.RoomSelectionActivity;
import com.zaldarix.nch.ui.activity.SplashActivity;
import com.zaldarix.nch.ui.activity.WebViewActivity;
import com.zaldarix.nch.ui.fragment.FireDrillLandingFragment;
import com.zaldarix.nch.ui.fragment.RoomListFragment;
import com.zaldarix.nch.ui.fragment.ShoppingListFragment;
import com.zaldarix.safety.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The research study: enrolling and withdrawing from the drawer, and the app's links. */
public class StudyTest extends AppTest {

    /** Position of the drawer row with this item id once the drawer has its items, or -1. */
    static int drawerRow(Activity activity, long id) throws InterruptedException {
        ListView drawer = activity.findViewById(R.id.nav_drawer);
        // The drawer's adapter is set asynchronously. The method returns -1 when no row has the
        // id, which the withdrawal test uses to show that the row is gone.
        idleUntil(() -> drawer.getAdapter() != null);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the drawer's Participant Code row and returns the screen it opens. */
    static <A extends Activity> A tapParticipantCode(HomeActivity home) throws InterruptedException {
        ListView drawer = home.findViewById(R.id.nav_drawer);
        int row = drawerRow(home, 12);
        // The click is given a freshly built row view. startNext then starts the activity that
        // Home launched in response.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, 12);
        return startNext(home);
    }

    static void tapDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Draining the main looper lets the click handler and any posted work finish before the
        // caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static HomeActivity homeWithStudyId(String studyId) throws InterruptedException {
        HomeActivity home = startHome(new HashSet<>(Arrays.asList("2")), AgeRange.CHILD);
        // Push tags are cleared so that later contains checks reflect only what the test triggers.
        UAirship.shared().getPushManager().setTags(new HashSet<>());
        Profile profile = UserPreferences.getInstance().getStoredProfile(home);
        profile.setStudyId(studyId);
        UserPreferences.getInstance().saveProfile(home, profile);
        return home;
    }

    /** The enrolled dimension of the last analytics hit that has this parameter. */
    static String enrolledDimension(String parameter) {
        // Keeps the last hit that contains the parameter. If none does, nothing matches and null
        // is returned.
        String hit = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            hit = item.msg.contains(parameter) ? item.msg : hit;
        }
        Matcher dimension = Pattern.compile("&cd" + AnalyticsHelper.GA_CUSTOM_DIMENSION_ENROLLED_INDEX + "=(\\w*)").matcher(hit);
        return dimension.find() ? dimension.group(1) : null;
    }

    static void assertOpensHome(Activity from) {
        // The intent is only peeked, not taken, so startNext can still start the Home screen
        // afterwards.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void enrolFromTheDrawer() throws Exception {
        HomeActivity home = startHome(new HashSet<>(Arrays.asList("2")), AgeRange.CHILD);
        UAirship.shared().getPushManager().setTags(new HashSet<>());
        EnrollParticipantActivity enrol = tapParticipantCode(home);

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(consent.isShowing());

        EditText code = enrol.findViewById(R.id.participant_code);
        EditText verify = enrol.findViewById(R.id.verify_participant_code);
        android.view.View submit = enrol.findViewById(R.id.submit);
        // Input is uppercased as it is typed. A five-character code gets the error and keeps
        // submit disabled.
        code.setText("abc12");
        assertEquals("ABC12", code.getText().toString());
        assertEquals(enrol.getString(R.string.participant_code_error), code.getError());
        assertFalse(submit.isEnabled());
        code.setText("abc123");
        // A verify field that differs from the code gets its own error, and submit stays disabled.
        verify.setText("abc124");
        assertNull(code.getError());
        assertEquals(enrol.getString(R.string.participant_code_confirm_error), verify.getError());
        assertFalse(submit.isEnabled());
        verify.setText("abc123");
        assertNull(verify.getError());
        assertTrue(submit.isEnabled());

        // Submitting saves the uppercased code and adds the enrolled push tag before the
        // confirmation dialog shows.
        submit.performClick();
        assertEquals("ABC123", UserPreferences.getInstance().getStoredProfile(enrol).getStudyId());
        assertTrue(UAirship.shared().getPushManager().getTags().contains("ENROLLED_IN_STUDY"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(enrol.getString(R.string.participant_enrollment_confirmation), message.getText().toString());
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", enrolledDimension("&ea=Participant_Enroll_Success"));
        assertOpensHome(enrol);

        // a new session counts the stored study id as enrolled too
        Field started = GoogleAnalyticsClient.class.getDeclaredField("mSessionStarted");
        // Reflection resets the client's session flag so the next hit starts a new session. That
        // session's enrolled dimension must then come from the stored study id alone.
        started.setAccessible(true);
        started.setBoolean(GoogleAnalyticsClient.getInstance(), false);
        HomeActivity after = startNext(enrol);
        assertEquals("1", enrolledDimension("&sc=start"));
        ListView drawer = after.findViewById(R.id.nav_drawer);
        int row = drawerRow(after, 12);
        TextView name = drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.nav_menu_text);
        // While a study id is stored, the drawer row's label marks the user as enrolled.
        assertEquals("Participant Code (enrolled)", name.getText().toString());
    }

    @Test
    public void withdrawFromTheDrawer() throws Exception {
        // A stored study id makes the Participant Code row open the withdrawal screen.
        DeactivateParticipantActivity withdraw = tapParticipantCode(homeWithStudyId("ABC123"));

        withdraw.findViewById(R.id.deactivate).performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals(withdraw.getString(R.string.participant_deactivate_are_you_sure), question.getText().toString());
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);

        Profile profile = UserPreferences.getInstance().getStoredProfile(withdraw);
        // Withdrawing clears the study id to an empty string, sets the withdrawn flag and adds the
        // deactivated push tag.
        assertEquals("", profile.getStudyId());
        assertTrue(profile.hasWithdrewFromStudy());
        assertTrue(UAirship.shared().getPushManager().getTags().contains("DEACTIVATED_FROM_STUDY"));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertOpensHome(withdraw);

        HomeActivity after = startNext(withdraw);
        // After withdrawal the drawer no longer has the Participant Code row.
        assertEquals(-1, drawerRow(after, 12));
    }

    /** Cancel on the consent, on the "are you sure?" and on the withdraw screen changes nothing. */
    @Test
    public void cancelLeavesTheStudyAsItWas() throws Exception {
        // An empty study id leads to enrolment. Negative on the consent dialog finishes the screen
        // and opens Home without saving a code.
        EnrollParticipantActivity enrol = tapParticipantCode(homeWithStudyId(""));
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertOpensHome(enrol);
        HomeActivity home = startNext(enrol);
        assertEquals("", UserPreferences.getInstance().getStoredProfile(home).getStudyId());

        Profile profile = UserPreferences.getInstance().getStoredProfile(home);
        profile.setStudyId("ABC123");
        UserPreferences.getInstance().saveProfile(home, profile);
        DeactivateParticipantActivity withdraw = tapParticipantCode(home);
        withdraw.findViewById(R.id.deactivate).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(question.isShowing());
        // Negative on the "are you sure?" dialog only closes it; the withdraw screen's cancel
        // button is what leaves.
        withdraw.findViewById(R.id.cancel).performClick();

        assertOpensHome(withdraw);
        profile = UserPreferences.getInstance().getStoredProfile(withdraw);
        assertEquals("ABC123", profile.getStudyId());
        assertFalse(profile.hasWithdrewFromStudy());
    }

    /** Opens the link in SplashActivity for a user with a stored profile; returns what it starts. */
    static Intent follow(String link) throws InterruptedException {
        // The explicit class sends the view intent straight to Splash. setup runs its lifecycle,
        // and the test waits until Splash has started a screen and is finishing.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Links to screens other than Home: each row is {link, screen started, an extra, its value}. */
    @Test
    public void linksOpenTheScreenTheyName() throws Exception {
        startHome(new HashSet<>(Arrays.asList("2")), AgeRange.CHILD);
        // The currentRoom and room extras hold Room objects and are compared by id. Rows with a
        // null key check only the screen.
        Object[][] rows = {
                {"makesafe://home/2?id=103", MissionDetailActivity.class, "currentRoom", "2"},
                {"makesafe://home/2?id=102", MissionListingActivity.class, "room", "2"},
                {"makesafe://ageselection", AgeSelectionActivity.class, "extraIsOnBoarding", false},
                {"makesafe://roomselection", RoomSelectionActivity.class, "extraIsOnboarding", false},
                {"makesafe://aboutmakesafehappen", AboutMakeSafeHappenActivity.class, null, null},
                {"makesafe://childrenhospital", AboutHospitalActivity.class, null, null},
                {"makesafe://takeoursurvey", WebViewActivity.class, "detail_url", "http://127.0.0.1:8765/survey.html"},
                {"makesafe://contactus", WebViewActivity.class, "detail_url", "http://127.0.0.1:8765/contact.html"},
                {"makesafe://recalls", WebViewActivity.class, "detail_url", "http://127.0.0.1:8765/recalls.html"},
                {"makesafe://privacypolicy", WebViewActivity.class, "detail_url", "http://127.0.0.1:8765/privacy.html"},
                {"makesafe://terms", WebViewActivity.class, "detail_url", "http://127.0.0.1:8765/terms.html"},
                {"makesafe://participantcode", EnrollParticipantActivity.class, null, null},
        };
        for (Object[] row : rows) {
            Intent intent = follow((String) row[0]);
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            Object extra = row[2] == null ? null : intent.getExtras().get((String) row[2]);
            assertEquals((String) row[0], row[3], extra instanceof Room ? ((Room) extra).getId() : extra);
        }

        // With a study id stored, the same participantcode link leads to the withdrawal screen.
        homeWithStudyId("ABC123");
        assertEquals(DeactivateParticipantActivity.class.getName(),
                follow("makesafe://participantcode").getComponent().getClassName());

        Intent browsable = new Intent(Intent.ACTION_VIEW, Uri.parse("makesafe://terms"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving a browsable view intent for the link shows that Splash is reachable from
        // outside the app.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(browsable, 0).activityInfo.name);
    }

    /** Links that lead Home, each on its tab: {link, fragment shown}. */
    @Test
    public void linksToHomeOpenTheirTab() throws Exception {
        startHome(new HashSet<>(Arrays.asList("2")), AgeRange.CHILD);
        // An unknown room id, an unknown host and the opaque makesafe:home form all fall back to
        // the room list tab.
        Object[][] rows = {
                {"makesafe://homefiredrill", FireDrillLandingFragment.class},
                {"makesafe://shoppinglist", ShoppingListFragment.class},
                {"makesafe://home/99?id=103", RoomListFragment.class},
                {"makesafe://home", RoomListFragment.class},
                {"makesafe://nowhere", RoomListFragment.class},
                {"makesafe:home", RoomListFragment.class},
        };
        for (Object[] row : rows) {
            HomeActivity home = next(follow((String) row[0]));
            // Home attaches its tab fragment asynchronously, so the test waits for the container
            // to hold one.
            idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_fragment_container) != null);
            assertEquals((String) row[0], row[1],
                    home.getSupportFragmentManager().findFragmentById(R.id.content_fragment_container).getClass());
        }
    }
}
