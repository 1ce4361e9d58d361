/*
 * Resumes a postponed enter transition at the window's first pre-draw pass. It removes itself
 * first, so it runs once, and returns true so that frame is drawn.
 */
package com.zaldarix.nch.ui.activity;

import android.view.ViewTreeObserver;

class StartTransitionOnPreDraw implements ViewTreeObserver.OnPreDrawListener {

	final MissionDetailActivity activity;

	StartTransitionOnPreDraw(MissionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
		activity.startPostponedEnterTransition();
		return true;
	}
}
