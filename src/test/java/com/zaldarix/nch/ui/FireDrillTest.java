/*
 * Walks the fire drill from Home's tab to What's next, using helpers that each build on the one
 * before. landing opens the tab, preparePages presses Start, timer goes to the third prepare page
 * and starts the timer, runDrill presses Begin, advances the clock and presses Stop, and whatsNext
 * confirms the post-drill tips. Drill time passes only through runFor, which moves Robolectric's
 * main looper clock, so seconds in a test are exact clock seconds. alarmTone runs before each test
 * so the alarm can be created and is captured in the static alarm field. Native graphics mode
 * gives real bitmaps, so the banner's pixel colour can be read.
 */
package com.zaldarix.nch.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldarix.nch.AppTest;
import com.zaldarix.nch.ContentServer;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.ui.activity.FireDrillPreparePagerActivity;
import com.zaldarix.nch.ui.activity.FireDrillWhatsNextActivity;
import com.zaldarix.nch.ui.activity.HomeActivity;
import com.zaldarix.nch.ui.activity.fireDrill.FireDrillTimerActivity;
import com.zaldarix.nch.ui.fragment.FireDrillConfirmationFragment;
import com.zaldarix.nch.ui.fragment.PostFireDrillFragment;
import com.zaldarix.safety.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home fire drill, from the Fire Drill tab through the timer and its result to What's next. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FireDrillTest extends AppTest {

    /** The alarm the timer made, kept when the app creates it. */
    static MediaPlayer alarm;

    @Before
    public void alarmTone() {
        // res/raw/alarm.wav is a one-second tone; the media player stand-in plays it for that long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The listener replaces alarm with every player created, so the field holds the latest
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> alarm = player);
    }

    /** Home, then the Fire Drill tab as the user taps it; returns Home showing the landing page. */
    public static HomeActivity landing() throws InterruptedException {
        HomeActivity home = startHome(Collections.singleton("2"), AgeRange.TODDLER);
        home.findViewById(R.id.tab_fire_drill).performClick();
        // The landing page is built after the tab click, so the test waits for its Start button to
        // exist.
        idleUntil(() -> home.findViewById(R.id.fire_drill_button) != null);
        return home;
    }

    /** From the landing page, Start: the prepare pages. */
    public static FireDrillPreparePagerActivity preparePages() throws InterruptedException {
        HomeActivity home = landing();
        home.findViewById(R.id.fire_drill_button).performClick();
        return startNext(home);
    }

    /** The prepare page at position, after the user has paged to it. */
    static View page(FireDrillPreparePagerActivity prepare, int position) {
        ViewPager pager = prepare.findViewById(R.id.fire_drill_prepare_view_pager);
        // false moves to the page without smooth scrolling, so a single idle is enough for the
        // page to be in place.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag follows the pattern FragmentPagerAdapter uses for its pages, pager id then
        // position. A page that was never created gives null here and the call fails.
        return prepare.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fire_drill_prepare_view_pager + ":" + position).getView();
    }

    /** From the last prepare page, the start button: the timer. */
    public static FireDrillTimerActivity timer() throws InterruptedException {
        FireDrillPreparePagerActivity prepare = preparePages();
        // Only page 2, the last, shows the start button, as
        // preparePagesShowEachInfoWithItsIndicatorAndStartOnTheLast checks.
        page(prepare, 2).findViewById(R.id.start_fire_drill_button).performClick();
        return startNext(prepare);
    }

    static Fragment shown(androidx.fragment.app.FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the drill's clock on by the given seconds. */
    static void runFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The m:ss time at the end of the text of the view with this id, in seconds. */
    static long seconds(View root, int id) {
        String shown = text(root, id);
        // Takes the text after the last space and splits it on the colon. For example, "… 1:05"
        // becomes 1*60 + 5 = 65.
        String[] parts = shown.substring(shown.lastIndexOf(' ') + 1).split(":");
        return Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1]);
    }

    /** Begin, the given seconds, Stop; returns the total time the timer showed at Stop. */
    static String runDrill(FireDrillTimerActivity timer, long seconds) {
        View button = timer.findViewById(R.id.button_timer);
        button.performClick();
        runFor(seconds);
        // The total is read before Stop, so the value returned is the time shown at Stop, which
        // the result screen must repeat.
        String taken = text(timer.findViewById(R.id.fire_drill_timer_fragment_container), R.id.total_timer_text);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    /** The landing page's banner is the drill's (a red one in the stand-in's content). */
    static void assertShowsTheDrillBanner(HomeActivity home) throws InterruptedException {
        ImageView banner = home.findViewById(R.id.fire_drill_landing_header_image);
        idleUntil(() -> banner.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) banner.getDrawable()).getBitmap();
        // The centre pixel is red enough when its red part is more than twice its green part.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue("the red drill banner", Color.red(pixel) > 2 * Color.green(pixel));
    }

    @Test
    public void fireDrillTabShowsTheBannerAndStartOpensThePreparePages() throws Exception {
        HomeActivity home = landing();

        assertShowsTheDrillBanner(home);
        home.findViewById(R.id.fire_drill_button).performClick();
        assertEquals(FireDrillPreparePagerActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promotionalTileForTheDrillOpensTheFireDrillTab() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("stubs/content/data.json")), StandardCharsets.UTF_8);
        // The document is replaced before Home starts, so the tile reads the rewritten targetLink.
        ContentServer.replace("/data.json", data.replace("\"targetLink\": \"3\"", "\"targetLink\": \"firedrill\""));
        HomeActivity home = startHome(Collections.singleton("2"), AgeRange.TODDLER);
        RecyclerView grid = home.findViewById(R.id.room_list);
        idleUntil(() -> grid.getChildCount() > 0);

        // The grid's first child is tapped as the promotional tile.
        grid.getChildAt(0).performClick();
        idleUntil(() -> home.findViewById(R.id.fire_drill_button) != null);

        assertTrue(home.findViewById(R.id.tab_fire_drill).isSelected());
        assertShowsTheDrillBanner(home);
    }

    @Test
    public void preparePagesShowEachInfoWithItsIndicatorAndStartOnTheLast() throws Exception {
        FireDrillPreparePagerActivity prepare = preparePages();
        View indicators = prepare.findViewById(R.id.fire_drill_prepare_view_pager_indicator);
        List<String> titles = Arrays.asList("Make a Plan", "Know Two Ways Out", "Pick a Meeting Place");

        // For each page i, only indicator i is selected, every page shows its third text and not
        // its fourth, and only the last page shows the start button.
        for (int i = 0; i < 3; i++) {
            View page = page(prepare, i);
            assertEquals(titles.get(i), text(page, R.id.prepare_page_header));
            assertEquals(View.VISIBLE, page.findViewById(R.id.prepare_text_3).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.prepare_text_4).getVisibility());
            for (int d = 0; d < 3; d++) {
                assertEquals(d == i, indicators.findViewWithTag("indicator_" + d).isSelected());
            }
            assertEquals(i == 2, page.findViewById(R.id.start_fire_drill_button).getVisibility() == View.VISIBLE);
        }
        assertEquals("Choose a spot outside, such as a tree or mailbox, a safe distance from the house.",
                text(page(prepare, 2), R.id.prepare_text_1));

        page(prepare, 2).findViewById(R.id.start_fire_drill_button).performClick();
        assertEquals(FireDrillTimerActivity.class.getName(),
                shadowOf(prepare).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void beginCountsDownWarnsAndVibratesNearTheEnd() throws Exception {
        FireDrillTimerActivity timer = timer();
        View screen = timer.findViewById(R.id.fire_drill_timer_fragment_container);
        Button button = timer.findViewById(R.id.button_timer);
        Vibrator vibrator = (Vibrator) timer.getSystemService(Context.VIBRATOR_SERVICE);

        button.performClick();
        runFor(5);
        long total = seconds(screen, R.id.total_timer_text);
        // After 5 s the total may show 5 or 6, but the countdown always makes the two add up to
        // 120.
        assertTrue(total + " s", total >= 5 && total <= 6);
        assertEquals(120 - total, seconds(screen, R.id.count_down_timer_text));
        assertEquals(timer.getString(R.string.fire_drill_stop), button.getText().toString());
        assertTrue("the alarm sounds", alarm.isPlaying());

        runFor(60);
        // At 65 s the button's text is yellowish orange and there is still no vibration.
        assertEquals(ContextCompat.getColor(timer, R.color.yellowish_orange), button.getCurrentTextColor());
        assertFalse(shadowOf(vibrator).isVibrating());
        runFor(46);
        // At 111 s fewer than 10 seconds are left, and a 250 ms vibration has started.
        assertTrue(seconds(screen, R.id.count_down_timer_text) < 10);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        runFor(10);
        // At 121 s the countdown has passed zero, and the vibration is 500 ms long.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        runFor(3);
        total = seconds(screen, R.id.total_timer_text);
        // At 124 s the countdown shows the overtime, the total less 120, in rouge.
        assertEquals("overtime", total - 120, seconds(screen, R.id.count_down_timer_text));
        assertEquals(ContextCompat.getColor(timer, R.color.rouge), button.getCurrentTextColor());
    }

    @Test
    public void stopInTimeShowsThePassWithItsTimeThenTheFirstThreeTips() throws Exception {
        FireDrillTimerActivity timer = timer();

        // 75 s is under the two-minute limit, so the result is a pass.
        String taken = runDrill(timer, 75);

        View result = shown(timer, R.id.fire_drill_timer_fragment_container).getView();
        assertEquals(timer.getString(R.string.fire_drill_confirm_success), text(result, R.id.confirmation_message_text));
        assertEquals(taken, text(result, R.id.total_timer_text));
        // The tips fragment replaces the result after a delay, so the test waits for it and for
        // its Confirm button.
        idleUntil(() -> shown(timer, R.id.fire_drill_timer_fragment_container) instanceof PostFireDrillFragment
                && timer.findViewById(R.id.confirm_button).getVisibility() == View.VISIBLE);
        View tips = shown(timer, R.id.fire_drill_timer_fragment_container).getView();
        assertEquals("After Your Drill", text(tips, R.id.title_text));
        assertEquals("Talk about what went well and what was hard to do.", text(tips, R.id.tip_1));
        assertEquals("Practise again with the lights off so everyone learns to find the exits.", text(tips, R.id.tip_3));
    }

    @Test
    public void stopAfterTwoMinutesFailsAndTheTimerStopsItselfAtItsLimit() throws Exception {
        FireDrillTimerActivity late = timer();
        // 130 s is past 120, so the result is a failure that still shows the time taken.
        String taken = runDrill(late, 130);
        View result = shown(late, R.id.fire_drill_timer_fragment_container).getView();
        assertEquals(late.getString(R.string.fire_drill_confirm_failure), text(result, R.id.confirmation_message_text));
        assertEquals(taken, text(result, R.id.total_timer_text));

        FireDrillTimerActivity forgotten = timer();
        forgotten.findViewById(R.id.button_timer).performClick();
        // With no Stop, 601 s of clock is enough for the timer to stop itself and show the result.
        runFor(601);
        assertTrue(shown(forgotten, R.id.fire_drill_timer_fragment_container) instanceof FireDrillConfirmationFragment);
    }

    @Test
    public void muteSilencesTheAlarmAndUnmuteRestoresIt() throws Exception {
        FireDrillTimerActivity timer = timer();
        Menu menu = ((Toolbar) timer.findViewById(R.id.toolbar)).getMenu();
        timer.findViewById(R.id.button_timer).performClick();
        runFor(3);

        assertEquals("Mute alarm", menu.findItem(R.id.action_mute).getTitle().toString());
        // Muting changes the item's title and stops the alarm player.
        menu.performIdentifierAction(R.id.action_mute, 0);
        runFor(2);
        assertEquals("Unmute alarm", menu.findItem(R.id.action_mute).getTitle().toString());
        assertFalse(alarm.isPlaying());

        // A second press unmutes: the title goes back and the alarm plays again.
        menu.performIdentifierAction(R.id.action_mute, 0);
        runFor(1);
        assertEquals("Mute alarm", menu.findItem(R.id.action_mute).getTitle().toString());
        assertTrue(alarm.isPlaying());

        // the result step has no alarm to mute
        timer.findViewById(R.id.button_timer).performClick();
        // Once Stop has moved to the result, the mute item is hidden.
        runFor(1);
        assertFalse(menu.findItem(R.id.action_mute).isVisible());
    }

    /** The drill run to its post-drill tips, then Confirm: What's next. */
    static FireDrillWhatsNextActivity whatsNext() throws InterruptedException {
        FireDrillTimerActivity timer = timer();
        // 40 s is a pass, which leads on to the post-drill tips and their Confirm button.
        runDrill(timer, 40);
        idleUntil(() -> shown(timer, R.id.fire_drill_timer_fragment_container) instanceof PostFireDrillFragment
                && timer.findViewById(R.id.confirm_button).getVisibility() == View.VISIBLE);
        timer.findViewById(R.id.confirm_button).performClick();
        return startNext(timer);
    }

    @Test
    public void whatsNextRemindsSharesPractisesShowsTipsAndReturnsHome() throws Exception {
        // a turned screen keeps one What's next page
        FireDrillWhatsNextActivity next = RoomsTest.controller(whatsNext()).recreate().get();
        // One fragment after recreate means the page is not added twice.
        assertEquals(1, next.getSupportFragmentManager().getFragments().size());

        next.findViewById(R.id.fire_drill_reminder_container).performClick();
        Intent reminder = shadowOf(next).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, reminder.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, reminder.getData());
        long ahead = reminder.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) - java.util.Calendar.getInstance().getTimeInMillis();
        // The begin time is set before now is read, so the gap is a little under 180 days and
        // toDays would give 179. Adding two hours lifts it back to 180 and also absorbs a one-hour
        // clock shift.
        assertEquals(180, TimeUnit.MILLISECONDS.toDays(ahead + TimeUnit.HOURS.toMillis(2)));

        next.findViewById(R.id.fire_drill_share_container).performClick();
        Intent chooser = shadowOf(next).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is carried inside the chooser, and its text is the app's share message.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(next.getString(R.string.fire_drill_share_message), share.getStringExtra(Intent.EXTRA_TEXT));

        next.findViewById(R.id.fire_drill_practice_container).performClick();
        assertEquals(FireDrillTimerActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());

        next.findViewById(R.id.fire_drill_tips_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tips = next.findViewById(R.id.fire_drill_whats_next_fragment_container);
        assertEquals("Smoke Alarm Tips", text(tips, R.id.prepare_page_header));
        assertEquals("Replace smoke alarms that are 10 years old or older.", text(tips, R.id.safety_text_5));
        // Back from the tips returns to What's next, where Done is.
        next.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        next.findViewById(R.id.done_button).performClick();
        Intent home = shadowOf(next).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Done opens Home with FLAG_ACTIVITY_CLEAR_TOP, so the drill screens above an existing
        // Home are cleared.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
