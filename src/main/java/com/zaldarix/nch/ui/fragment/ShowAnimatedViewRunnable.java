/*
 * Reveals the PostFireDrillFragment title when run: the text is made visible, then the given
 * animation starts on it, so it enters animated instead of appearing at once.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimatedViewRunnable implements Runnable {

    final PostFireDrillFragment fragment;
    final Animation animation;

    ShowAnimatedViewRunnable(PostFireDrillFragment fragment, Animation animation) {
        this.fragment = fragment;
        this.animation = animation;
    }

    @Override
    public void run() {
        fragment.titleText.setVisibility(View.VISIBLE);
        fragment.titleText.startAnimation(animation);
    }
}
