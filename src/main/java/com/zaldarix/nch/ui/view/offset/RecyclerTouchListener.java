/*
 * Feeds the list's touch events to the shared gesture detector, intercepts once the detector
 * reports an event consumed, and snaps the margin to an edge when a drag ends.
 */
package com.zaldarix.nch.ui.view.offset;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Handles {@link MotionEvent}s
 */
class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    final OffsetRecyclerView recyclerView;

    RecyclerTouchListener(OffsetRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onTouchEvent(RecyclerView v, MotionEvent e) {
        recyclerView.gestureDetector.onTouchEvent(e);

        // onFling clears dragging first, so only a plain drag snaps on ACTION_UP.
        if (recyclerView.gestureHandler.isDragging() && e.getAction() == MotionEvent.ACTION_UP) {
            recyclerView.snapToEdge();
        }
    }


    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView v, MotionEvent e) {
        return recyclerView.gestureDetector.onTouchEvent(e);
    }
}
