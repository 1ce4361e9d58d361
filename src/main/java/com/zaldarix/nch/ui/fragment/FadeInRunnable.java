/*
 * Fades in the terms divider of the fragment reached through a SlideUpRunnable, over the platform
 * medium animation time; SlideUpRunnable runs it once the terms button finishes sliding.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.View;

class FadeInRunnable implements Runnable {

    final SlideUpRunnable step;

    FadeInRunnable(SlideUpRunnable step) {
        this.step = step;
    }

    @Override
    public void run() {
        // Alpha is zeroed before the view is made visible, so it doesn't flash fully opaque before
        // the fade.
        step.fragment.termsDivider.setAlpha(0);
        step.fragment.termsDivider.setVisibility(View.VISIBLE);
        step.fragment.termsDivider.animate().alpha(1).setDuration(
                step.fragment.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }
}
