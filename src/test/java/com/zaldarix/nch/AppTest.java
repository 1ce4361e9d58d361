package com.zaldarix.nch;

import android.os.Looper;

import com.zaldarix.nch.data.event.DataRequest;
import com.zaldarix.nch.data.event.DataResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the content stand-in serves during each test, and what one test's app left
 * subscribed on the process-wide EventBus is taken off before the next test's app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void serveContent() throws Exception {
        ContentServer.start();
    }

    @After
    public void stopContentAndSubscribers() throws Exception {
        ContentServer.stop();
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        EventBus bus = EventBus.getDefault();
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts the request on EventBus, as the screens do, and returns the response the app posts. */
    @SuppressWarnings("unchecked")
    public static <T extends DataResponse<?>> T request(DataRequest<?> request) throws InterruptedException {
        Responses responses = new Responses();
        EventBus.getDefault().register(responses);
        try {
            EventBus.getDefault().post(request);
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
