/*
 * Acts only on the end of the checkmark animation, replacing the checkmark's layout params inside
 * the fragment's FrameLayout; start and repeat events are ignored.
 */
package com.zaldarix.nch.common.dialog;

import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Listener for checkmark animation completion. Used to reposition the checkmark at the top-right
 * corner of its container.
 *
 */
class CheckmarkAnimationListener implements Animation.AnimationListener {
    final CelebrationDialogFragment fragment;

    CheckmarkAnimationListener(CelebrationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Builds new params rather than editing the old ones. Calling setLayoutParams requests a
        // new layout, and the container's CHANGING transition animates it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        fragment.checkmark.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No-op
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No-op
    }
}
