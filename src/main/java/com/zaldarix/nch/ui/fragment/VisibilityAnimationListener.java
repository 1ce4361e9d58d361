/*
 * Animation listener that applies one fixed visibility to one view when its animation ends,
 * leaving start and repeat events untouched. The view keeps its old visibility for the whole
 * animation, so the animation plays in full before the view is shown or hidden.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {

    VisibilityAnimationListener( final FireDrillConfirmationFragment confirmationFragment,
                                 final View viewAnimated,
                                 final int visibility ) {
        // The target visibility is fixed at construction, so each instance always applies the same
        // value to the same view.
        this.visibility = visibility;
        this.fragment = confirmationFragment;
        this.view = viewAnimated;
    }

    final int visibility;
    final FireDrillConfirmationFragment fragment;
    final View view;

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {

        this.view.setVisibility( this.visibility );
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
