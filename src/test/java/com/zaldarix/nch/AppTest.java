/*
 * Base class for app tests, run under Robolectric. Before each test it empties the mission list
 * and the DiskCacheManager cache table and starts ContentServer. After each test it stops the
 * server and unregisters every EventBus subscriber. The static helpers drive the app as a user
 * would: startHome goes from the splash screen to Home, startNext and next build whatever activity
 * was last started, idleUntil advances the main looper until a condition holds, and request sends
 * a DataRequest and waits for the DataResponse the app posts back.
 */
package com.zaldarix.nch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;

import com.torlator.brfoundation.http.cache.DiskCacheManager;

import com.zaldarix.nch.data.event.DataRequest;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.manager.MissionManager;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.nch.ui.activity.HomeActivity;
import com.zaldarix.nch.ui.activity.SplashActivity;
import com.zaldarix.nch.data.event.DataResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the content stand-in serves during each test, and what one test's app left
 * subscribed on the process-wide EventBus is taken off before the next test's app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void serveContent() throws Exception {
        // a new process has no content loaded yet
        MissionManager.getInstance().getAllMissions().clear();
        // caches is private, so it is reached through reflection; clearing it leaves
        // DiskCacheManager holding no cache opened in an earlier test.
        Field caches = DiskCacheManager.class.getDeclaredField("caches");
        caches.setAccessible(true);
        ((SparseArray<?>) caches.get(DiskCacheManager.getInstance())).clear();
        // start does nothing if the server is already running.
        ContentServer.start();
    }

    @After
    public void stopContentAndSubscribers() throws Exception {
        ContentServer.stop();
        // typesBySubscriber has one key per registered subscriber; the keys are copied first
        // because unregister removes them from that same map while the loop runs.
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        EventBus bus = EventBus.getDefault();
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
    }

    /**
     * Starts the app from its launcher for a user whose profile has these ages and who chose these
     * rooms (the mandatory ones come on their own), and returns the Home screen it opens.
     */
    public static HomeActivity startHome(java.util.Set<String> rooms, AgeRange... ages) throws InterruptedException {
        // The profile and rooms are saved before the splash screen is built, so they are already
        // in place when it starts.
        Profile profile = new Profile();
        profile.setAgeRanges(new ArrayList<>(java.util.Arrays.asList(ages)));
        UserPreferences.getInstance().saveProfile(RuntimeEnvironment.getApplication(), profile);
        UserPreferences.getInstance().setSelectedRooms(RuntimeEnvironment.getApplication(), rooms);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits, for at most 10 seconds, until the splash screen has started its next activity.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeActivity home = startNext(splash);
        // Two more seconds of looper time let Home run what it posted while starting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return home;
    }

    /**
     * Starts the activity that the given one started last, with its intent, as the system would.
     */
    public static <A extends Activity> A startNext(Activity from) {
        // getNextStartedActivity also takes the intent off the list of started activities, so a
        // second call returns the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        return next(intent);
    }

    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name one explicitly;
            // an unknown class name fails the test with an AssertionError.
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, its clock going on 100 ms a step, until condition holds, for at most
     * ten seconds of real time.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 10_000_000_000 ns is 10 seconds. Each pass moves the looper clock 100 ms and sleeps 10
        // ms of real time so background threads can post; a condition still false at the limit
        // just ends the loop, and the caller's own assertion decides.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // A last idle runs whatever is due at the current clock, without moving it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many files this process holds open. */
    public static int openFiles() {
        // Relies on /proc/self/fd, which exists on Linux.
        return new java.io.File("/proc/self/fd").list().length;
    }

    /** Posts the request on EventBus, as the screens do, and returns the response the app posts. */
    @SuppressWarnings("unchecked")
    public static <T extends DataResponse<?>> T request(DataRequest<?> request) throws InterruptedException {
        Responses responses = new Responses();
        // The subscriber is registered before posting, so a response posted on the same thread
        // during post is not missed.
        EventBus.getDefault().register(responses);
        try {
            EventBus.getDefault().post(request);
            // Returns the first DataResponse of any type, or null after 10 seconds without one;
            // the unchecked cast fails at the caller if the type differs.
            return (T) responses.queue.poll(10, TimeUnit.SECONDS);
        } finally {
            EventBus.getDefault().unregister(responses);
        }
    }

    public static class Responses {
        final BlockingQueue<DataResponse<?>> queue = new LinkedBlockingQueue<>();

        @Subscribe
        public void onResponse(DataResponse<?> response) {
            queue.add(response);
        }
    }
}
