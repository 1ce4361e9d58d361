/*
 * Runnable that has the timer fragment move its root view's background from the green smoke
 * drawable to the orange one through setBackgroundTransition. rootView is read when the runnable
 * runs, so the view must exist by then.
 */
package com.zaldarix.nch.ui.fragment;

import com.zaldarix.safety.R;

class SmokeBackgroundRunnable implements Runnable {

    SmokeBackgroundRunnable( final FireDrillTimerFragment timerFragment ) { this.fragment = timerFragment; }

    final FireDrillTimerFragment fragment;

    @Override
    public void run() {
        this.fragment.setBackgroundTransition( this.fragment.rootView, R.drawable.bkgd_green_smoke, R.drawable.bkgd_orange_smoke );
    }
}
