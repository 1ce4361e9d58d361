package com.zaldarix.nch.common.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listens for taps and horizontal swipes on a view.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onTap() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the detector, and its return value decides whether the view consumes
        // the touch.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Listens for swipe gesture on the OnTouchListener and executes event when a swipe left/right
     * occurs.
     */
    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here is required. Otherwise the detector drops the rest of the
            // gesture and onFling never fires.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false; // boolean return value from this method
            // e1 may be null on newer platform versions. The catch then logs the exception and
            // returns false.
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // Only handle swipes that are more horizontal than vertical
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    final int swipeThreshold = 50; // threshold (in pixels) for allowing a swipe
                    final int swipeSpeed = 100; // threshold (pixels/second) for allowing swipe

                    // A swipe needs both distance and speed. For example, 80 px at 150 px/s
                    // triggers one, but 80 px at 90 px/s does not.
                    if (Math.abs(diffX) > swipeThreshold && Math.abs(velocityX) > swipeSpeed) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                    // Set even when the thresholds fail, so any mostly horizontal fling counts as
                    // handled.
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press is treated the same as a tap.
            onTap();
        }

        @Override public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            // Scrolls are never consumed.
            return false;
        }
        @Override public void onShowPress(MotionEvent event) {
        }
        @Override public boolean onSingleTapUp(MotionEvent event) {
            onTap();
            return true;
        }
    }
}
