package com.zaldarix.nch.ui.view.offset;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView} implementation with dual scrolling states, allowing the contents to populate the view and the
 * view itself to be offset, revealing allowing the view containing the RecyclerView to expose view contents that appear
 * above the RecyclerView
 */
public class OffsetRecyclerView extends RecyclerView {
    /**
     * Both are package-private so RecyclerTouchListener can reach them. setOffset runs init()
     * again, which replaces both.
     */
    GestureDetectorCompat gestureDetector;
    GestureHandler gestureHandler;

    /**
     * Kept in a field so refreshTouchListener removes and re-adds this same instance.
     */
    private RecyclerView.OnItemTouchListener touchListener = new RecyclerTouchListener(this);
    private InternalScrollListener internalScrollListener = new ScrollAmountTracker(this);
    RecyclerView.OnScrollListener externalScrollListener;

    /**
     * Running sum of every dy the content scroll listener reports. FlingRunnable and
     * GestureHandler read any nonzero value as contents being scrolled, and then leave the margin
     * alone.
     */
    int scrollAmount;
    /**
     * Upper bound for the top margin. setTopMargin clamps every margin to the range 0..offset.
     */
    private int offset;
    private boolean animateToEdge;

    /**
     * The constructor a layout inflates the view with.
     */
    public OffsetRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OffsetRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Initialize elements that are part of RecyclerView and not the content
     * (i.e. touch listeners and gesture handlers)
     */
    private void init() {
        gestureHandler = new GestureHandler(getContext(), this);
        gestureDetector = new GestureDetectorCompat(getContext(), gestureHandler);

        refreshTouchListener();
        // setOnScrollListener keeps only one listener. The external listener is fed through
        // ScrollAmountTracker instead of being registered here.
        setOnScrollListener(new ScrollListenerAdapter(internalScrollListener));
    }

    /**
     * Create an animation to re-position the RecyclerView
     *
     * @param start    Start offset, relative to the parent container
     * @param end      End offset, relative to the parent container
     * @param duration Duration of animation
     */
    void animateOffset(int start, int end, long duration) {
        ValueAnimator offsetAnimator = ValueAnimator.ofInt(start, end);
        offsetAnimator.addUpdateListener(new TopMarginAnimatorListener(this));

        // A duration of 0 or less keeps the animator's default duration. A positive duration of
        // 300 ms or less becomes 300, so 120 gives 300 and 450 stays 450.
        if (duration > 0) {
            final long MIN_DURATION = 300L;

            if (duration <= MIN_DURATION) {
                duration = MIN_DURATION;
            }

            offsetAnimator.setDuration(duration);
        }


        offsetAnimator.start();
    }

    /**
     * @return The top padding, relative to the parent container
     */
    int getOffset() {
        return offset;
    }

    /**
     * @return Contents scroll amount
     */
    public int getScrollAmount() {
        return scrollAmount;
    }

    /**
     * @return The amount of padding at top top of the RecyclerView
     */
    int getTopMargin() {
        // Throws unless the parent supplies margin layout params, because the offset is stored as
        // topMargin.
        if (!(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            throw new RuntimeException("OffsetRecyclerView's ViewGroup LayoutParams must extend MarginLayoutParams.");
        }

        return ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
    }

    /**
     * Scroll the RecyclerView vertically at a given velocity
     *
     * @param velocity Velocity to scroll at
     */
    void scrollByVelocity(int velocity) {

        fling(0, velocity);
    }

    /**
     * Set the top padding of the RecyclerView. (i.e. the RecyclerViews 'offset')
     *
     * @param offsetSize Size of the offset
     */
    void setTopMargin(int offsetSize) {

        if (!(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            throw new RuntimeException("OffsetRecyclerView's ViewGroup LayoutParams must extend MarginLayoutParams.");
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        // Clamps to 0..offset. With offset 400, -20 gives 0, 450 gives 400 and 250 stays 250.
        if (offsetSize < 0) {
            offsetSize = 0;
        } else if (offsetSize > offset) {
            offsetSize = offset;
        }

        layoutParams.topMargin = offsetSize;

        // The listener gets the absolute margin as dy, not a delta, before the new params are
        // applied.
        if (externalScrollListener != null) {
            externalScrollListener.onScrolled(this, 0, offsetSize);
        }

        // Calling setLayoutParams requests a layout; editing topMargin alone would not move the
        // view.
        setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * Create an animation to update the {@link OffsetRecyclerView}'s top padding
     *
     * @param start Starting padding
     * @param end   End parameter
     */
    void animateTopMargin(int start, int end) {
        animateOffset(start, end, 0);
    }

    /**
     * @param animateToEdge If the {@link OffsetRecyclerView} should animate it's 'float'
     *                      when a {@link android.view.MotionEvent} event is received
     */
    public void setAnimateToEdge(boolean animateToEdge) {
        this.animateToEdge = animateToEdge;
    }

    public void setExternalScrollListener(RecyclerView.OnScrollListener listener) {
        this.externalScrollListener = listener;
        gestureHandler.setExternalScrollListener(listener);
    }

    /**
     * Set the 'offset' of the {@link OffsetRecyclerView}. This is the "float" position of the list
     * (i.e. the RecyclerView's padding)
     *
     * @param offset Offset, relative to it's parent container
     */
    public void setOffset(int offset) {
        this.offset = offset;

        // Unchecked cast, unlike getTopMargin. Non-margin params throw ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = this.offset;
        setLayoutParams(layoutParams);

        // This replaces gestureHandler, so call setExternalScrollListener after setOffset or the
        // new handler never gets the listener.
        init();
    }

    /**
     * Snap to the top or bottom of the view pager
     */
    void snapToEdge() {
        if (!animateToEdge) {
            return;
        }

        int topMargin = getTopMargin();

        int target;

        // The snap target depends on half the parent's height, not on offset. With a parent 1000
        // high, a margin of 450 snaps to 0 and 500 snaps to offset.
        if (topMargin < ((View) getParent()).getHeight() / 2) {
            target = 0;
        } else {
            target = offset;
        }

        animateTopMargin(topMargin, target);
    }

    /**
     * Removing first keeps the listener registered exactly once.
     */
    void refreshTouchListener() {
        removeOnItemTouchListener(touchListener);
        addOnItemTouchListener(touchListener);
    }
}
