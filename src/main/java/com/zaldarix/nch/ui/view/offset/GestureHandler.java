/*
 * Turns gesture detector callbacks into moves of the list's top margin. onDown stops any running
 * fling and anchors the finger to the current margin. onScroll then sets the margin to the
 * finger's distance from that anchor while the contents sit at their start, and onFling hands the
 * velocity to the FlingRunnable. Dragging above the anchor pins the margin at 0 and flags an
 * overscroll, and the next downward drag re-anchors so the margin grows from 0.
 */
package com.zaldarix.nch.ui.view.offset;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * This class represents all {@link android.view.GestureDetector.SimpleOnGestureListener}
 * behavior that {@link OffsetRecyclerView} handles
 */
public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    private WeakReference<OffsetRecyclerView> recyclerView;
    private RecyclerView.OnScrollListener externalScrollListener;

    private FlingRunnable flingRunnable;

    /**
     * Finger raw Y minus the margin at anchor time; for example, raw 800 with a margin of 300
     * gives 500, so dragging to raw 850 yields a margin of 350.
     */
    private int touchOffset;
    /**
     * Set by onScroll and cleared by onDown and onFling; it decides whether lifting the finger
     * snaps the margin to an edge.
     */
    private boolean dragging;

    boolean overscrolled = false;

    public GestureHandler(Context context, OffsetRecyclerView recyclerView) {
        this.recyclerView = new WeakReference<>(recyclerView);
        flingRunnable = new FlingRunnable(context, recyclerView);
    }

    private float getRawY(MotionEvent event) {
        if (event == null) {
            return 0;
        }

        return event.getRawY();
    }

    private void setTouchOffset(int rawY) {
        OffsetRecyclerView recyclerView = this.recyclerView.get();

        if (recyclerView == null) {
            return;
        }

        touchOffset = rawY - recyclerView.getTopMargin();
    }

    public void setExternalScrollListener(RecyclerView.OnScrollListener listener) {
        this.externalScrollListener = listener;
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        flingRunnable.stop();
        dragging = false;

        setTouchOffset((int) e.getRawY());

        // Returning false leaves the down event to the list instead of intercepting it.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        OffsetRecyclerView recyclerView = this.recyclerView.get();

        if (recyclerView == null) {
            return false;
        }

        dragging = false;

        flingRunnable.fling(e1, e2, velocityX, velocityY);

        return false;
    }

    /**
     * This is fired whenever the view is scrolled.
     *
     * @return true if nothing else should respond to the scroll gesture (usually) -
     * we consume the scroll
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        OffsetRecyclerView recyclerView = this.recyclerView.get();

        if (recyclerView == null) {
            return false;
        }

        dragging = true;
        final int rawY = (int) getRawY(e2);

        int newTopPadding = (rawY - touchOffset);

        //Contents are scrolling - don't mess with the padding right now
        boolean intercept = false;
        boolean contentsScrolling = recyclerView.getScrollAmount() != 0;

        if (newTopPadding > 0 && !contentsScrolling) {
            // Coming back down after an overscroll, this re-anchors at the current finger position
            // so the margin restarts at 0 instead of jumping to the old anchor's value.
            if (overscrolled && recyclerView.getTopMargin() <= 0) {
                // Reset touch offset
                overscrolled = false;
                setTouchOffset(rawY);
                newTopPadding = 0;
            }

            recyclerView.setTopMargin(newTopPadding);
            intercept = true;
        }

        if (externalScrollListener != null) {
            // Listeners get the computed value before clamping, so it can be negative or larger
            // than the offset.
            externalScrollListener.onScrolled(recyclerView, 0, newTopPadding);
        }

        if (newTopPadding < 0) {

            if (!contentsScrolling) {
                // Re-registers the touch listener and pins the margin at 0 while the finger is
                // above the anchor.
                recyclerView.refreshTouchListener();
                if (recyclerView.getTopMargin() > 0) {
                    recyclerView.setTopMargin(0);
                }

                overscrolled = true;
            }
        }

        // True makes RecyclerTouchListener intercept the gesture, so the contents don't scroll
        // while the margin moves.
        return intercept;
    }
}
