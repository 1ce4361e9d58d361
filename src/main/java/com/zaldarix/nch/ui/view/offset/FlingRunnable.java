/*
 * Animates the list's top margin after a fling, moving it between 0 and the view's offset with a
 * Scroller. fling() starts the Scroller from 0, then either posts this runnable, when the fling
 * will reach an edge or the contents are scrolled, or animates straight to the chosen edge. Each
 * run() turns the change in the Scroller's Y into a margin change, stops at either edge, hands
 * leftover speed to the contents at 0, and snaps to the edge once slower than 400. It reposts
 * itself until one of these cases ends it.
 */
package com.zaldarix.nch.ui.view.offset;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

/**
 * A Runnable representing fling behavior of the {@link OffsetRecyclerView}'s top margin
 */
public class FlingRunnable implements Runnable {
    private int lastY;
    private Scroller scroller;
    private WeakReference<OffsetRecyclerView> recyclerView;
    /**
     * True for an upward fling (negative velocity), which picks a margin of 0 instead of the
     * offset as the snap target.
     */
    boolean snapToTop;

    public FlingRunnable(Context context, OffsetRecyclerView recyclerView) {
        this.scroller = new Scroller(context);
        this.recyclerView = new WeakReference<>(recyclerView);
    }

    private int computeNextTopMargin(OffsetRecyclerView recyclerView) {
        int newY = scroller.getCurrY();
        // Example: lastY 0, current Y 120, margin 200, offset 500 gives delta -120 and a margin of
        // 320; from a margin of 450 the sum of 570 is clamped to 500.
        int deltaY = lastY - newY;
        lastY = newY;

        int topMargin = recyclerView.getTopMargin();

        int newTopMargin = topMargin - deltaY;

        if (newTopMargin < 0) {
            return 0;
        } else if (newTopMargin > recyclerView.getOffset()) {
            return recyclerView.getOffset();
        } else {
            return newTopMargin;
        }
    }

    private void animateToTarget(long duration) {
        OffsetRecyclerView recyclerView = this.recyclerView.get();

        if (recyclerView == null) {
            return;
        }

        int startTopPadding = recyclerView.getTopMargin();
        int offset = recyclerView.getOffset();

        int endTopPadding = snapToTop ? 0 : offset;

        recyclerView.animateOffset(startTopPadding, endTopPadding, duration);
    }

    /**
     * Determine if fling should continue scrolling
     */
    private boolean shouldContinueFling() {
        OffsetRecyclerView recyclerView = this.recyclerView.get();

        if (recyclerView == null) {
            return false;
        }

        int topMargin = recyclerView.getTopMargin();
        int target = scroller.getFinalY();
        // Predicts the margin where the Scroller ends; frame-by-frame flinging is only used if
        // that reaches an edge or the contents are already scrolled.
        int nextMargin = topMargin - (lastY - target);

        return nextMargin <= 0
                || nextMargin >= recyclerView.getOffset()
                || recyclerView.getScrollAmount() != 0;
    }

    /**
     * Stop the fling animation
     */
    public void stop() {
        scroller.abortAnimation();
    }

    public void fling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        OffsetRecyclerView recyclerView = this.recyclerView.get();

        if (recyclerView == null) {
            return;
        }

        stop();

        snapToTop = velocityY < 0;

        lastY = 0;
        // The velocity is truncated to int, and the Y bounds of -10000 and 10000 cap how far the
        // Scroller can travel.
        scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -10000, 10000);

        if (shouldContinueFling()) {
            recyclerView.post(this);
        } else {
            // animateOffset raises any positive duration of 300 ms or less to 300.
            animateToTarget(scroller.getDuration());
        }
    }

    @Override
    public void run() {
        OffsetRecyclerView recyclerView = this.recyclerView.get();

        if (recyclerView == null || !scroller.computeScrollOffset()) {
            return;
        }

        boolean contentsScrolling = recyclerView.getScrollAmount() != 0;

        if (!contentsScrolling) {
            final int nextMargin = computeNextTopMargin(recyclerView);
            recyclerView.setTopMargin(nextMargin);

            // Reaching 0 passes the Scroller's remaining speed to the contents, so the fling
            // carries on inside the list.
            if (nextMargin == 0 || nextMargin == recyclerView.getOffset()) {
                scroller.forceFinished(true);

                if (nextMargin == 0) {
                    recyclerView.scrollByVelocity((int) scroller.getCurrVelocity());
                }

                return;
            } else if (scroller.getCurrVelocity() < 400) {
                // A duration of 0 leaves the animator at its default duration.
                animateToTarget(0);
                return;
            }
        } else if (!snapToTop) {
            // While the contents are scrolled, only lastY is synced, so the margin won't jump when
            // they return to the top; an upward fling stops here instead.
            lastY = scroller.getCurrY();
        } else {
            return;
        }

        recyclerView.post(this);
    }
}
