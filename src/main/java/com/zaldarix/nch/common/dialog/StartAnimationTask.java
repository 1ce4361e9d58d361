/*
 * Posted through a Handler by CelebrationDialogFragment.onResume so the checkmark animation starts
 * only after the delay; run starts the stored animation on the fragment's checkmark view.
 */
package com.zaldarix.nch.common.dialog;

import android.view.animation.Animation;

/**
 * Runnable class that kicks off the checkmark animation.
 *
 */
class StartAnimationTask implements Runnable {
    final CelebrationDialogFragment fragment;
    final Animation animation;

    StartAnimationTask(CelebrationDialogFragment fragment, Animation animation) {
        this.fragment = fragment;
        this.animation = animation;
    }

    @Override
    public void run() {
        fragment.checkmark.startAnimation(animation);
    }
}
