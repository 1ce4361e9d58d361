/*
 * Builds an OffsetRecyclerView inside a Robolectric activity, feeds it made-up finger gestures and
 * checks its top margin after each one. swipe turns a list of y positions into a down, some moves
 * and an up on the shadow clock. touch builds each event with the downTime that swipe stored, so
 * all events of one gesture share a down time. frames lets the clock and the main looper run so a
 * fling can finish after the lift. The test is one sequence in which each step starts from the
 * margin and scroll the step before left, so reordering steps changes the expected numbers.
 */
package com.zaldarix.nch.ui.view.offset;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen that floats a list over its header: the list's top margin follows drags and flings within 0..offset. */
@RunWith(RobolectricTestRunner.class)
public class OffsetRecyclerViewTest {

    /**
     * Set by swipe at ACTION_DOWN and read by touch for every later event, so the down, moves and
     * up of one gesture carry the same down time.
     */
    private long downTime;

    @Test
    public void dragsAndFlingsMoveTheMarginWhileContentScrollsLeaveIt() {
        // setup() takes the activity through create, start and resume, so it can show the content
        // view set below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        OffsetRecyclerView list = new OffsetRecyclerView(activity, null, 0);
        // Adding the list to a FrameLayout gives it FrameLayout.LayoutParams, a kind of
        // MarginLayoutParams, which is what topMargin casts to.
        parent.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows());
        list.setOffset(200);
        activity.setContentView(parent);
        // Lets the main looper run the layout and any posted work before the first margin is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, topMargin(list));

        // a slow drag: the margin follows the finger, held within 0 and the offset
        swipe(list, 1000, 300, 200);
        // 300 to 200 is 100 px up, so the margin goes from 200 to 100.
        assertEquals(100, topMargin(list));
        swipe(list, 1000, 200, 400);
        // 200 to 400 is 200 px down; 100 + 200 = 300 is held at the 200 offset.
        assertEquals(200, topMargin(list));
        // a second drag soon after the first lift moves the margin too
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        swipe(list, 1000, 300, 240);
        // 60 px up from 200 gives 140.
        assertEquals(140, topMargin(list));
        swipe(list, 1000, 200, 400);
        // The first swipe brings the margin back to 200 (140 + 200 held at 200). The second moves
        // 250 px up in two moves, and 200 - 250 is held at 0.
        swipe(list, 1000, 300, 250, 50);
        assertEquals(0, topMargin(list));

        // dragged down again after going past the top, the margin grows from 0 where the finger is
        swipe(list, 1000, 300, 350, 450);
        // 300 to 450 is 150 px down, yet the margin only reaches 100, so 50 of those px do not go
        // into the margin.
        assertEquals(100, topMargin(list));

        // a short quick flick goes on after the finger lifts and settles at an edge
        swipe(list, 10, 300, 312, 324, 336);
        // Three 12 px steps 10 ms apart, about 1200 px/s. While the finger is down the margin
        // moves 36, from 100 to 136.
        assertEquals(136, topMargin(list));
        // 100 frames put 1.6 s on the clock, time for the fling to run out. It ends at the offset,
        // 200, not at 136 where the finger left it.
        frames(100);
        assertEquals(200, topMargin(list));
        swipe(list, 10, 300, 288, 276, 264);
        // 36 px up from 200 gives 164 at the lift, and the fling then carries the margin to 0.
        assertEquals(164, topMargin(list));
        frames(100);
        assertEquals(0, topMargin(list));

        // dragging the contents up and back scrolls them and leaves the margin
        swipe(list, 1000, 300, 200, 100);
        // With the margin already at 0, this 200 px upward drag scrolls the rows instead.
        int scrolled = list.getScrollAmount();
        assertTrue(scrolled > 0);
        assertEquals(0, topMargin(list));
        // A downward drag with the rows scrolled brings the rows back first, so the margin stays
        // at 0.
        swipe(list, 1000, 100, 200);
        assertTrue(list.getScrollAmount() < scrolled);
        assertEquals(0, topMargin(list));
    }

    private static int topMargin(OffsetRecyclerView list) {
        // The cast holds because the list was added with FrameLayout.LayoutParams.
        return ((ViewGroup.MarginLayoutParams) list.getLayoutParams()).topMargin;
    }

    /** A finger down at the first y, moving through the others every stepMs, lifted where it stops. */
    private void swipe(OffsetRecyclerView list, long stepMs, int... ys) {
        // Read from the shadow clock, which moves only when the test advances it.
        downTime = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, ys[0]);
        for (int i = 1; i < ys.length; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(stepMs));
            touch(list, MotionEvent.ACTION_MOVE, ys[i]);
        }
        // The up comes one step after the last move and at the same y, so it adds no distance.
        // stepMs alone sets the speed: 100 px in 1000 ms is 100 px/s, while 12 px in 10 ms is 1200
        // px/s.
        ShadowSystemClock.advanceBy(Duration.ofMillis(stepMs));
        touch(list, MotionEvent.ACTION_UP, ys[ys.length - 1]);
    }

    private void touch(OffsetRecyclerView list, int action, int y) {
        // x stays at 100 in every event, so only vertical movement is given, and metaState is 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
        list.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once dispatch has returned.
        event.recycle();
    }

    /**
     * Runs the main looper frame by frame: the clock goes on 16 ms, then the tasks due run, a task
     * that posts itself again at most a few times a frame, as on a device where time passes meanwhile.
     */
    private static void frames(int count) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // At most 8 tasks run per frame. A task that keeps posting itself with no delay would
            // otherwise keep the looper from going idle, and this loop would never end.
            for (int n = 0; n < 8 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
        }
    }

    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // 40 rows of 100 px make 4000 px of content, which the test relies on being taller
            // than the list so that drags can scroll it.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("Row " + position);
        }

        @Override
        public int getItemCount() {
            return 40;
        }
    }
}
