package com.zaldarix.nch.ui.view.offset;

import android.animation.ValueAnimator;

/**
 * Package private class for updating the RecyclerViews top margin during animation
 */
class TopMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final OffsetRecyclerView recyclerView;

    TopMarginAnimatorListener(OffsetRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ValueAnimator.ofInt yields Integer values. setTopMargin clamps each frame to 0..offset.
        int newTopMargin = (int) animation.getAnimatedValue();
        recyclerView.setTopMargin(newTopMargin);
    }
}
