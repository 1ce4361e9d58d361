/*
 * Animation listener that, when its animation ends, asks the confirmation fragment's listener to
 * show the post-drill tips screen for the fragment's current fireDrillState. Start and repeat
 * events are ignored.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.animation.Animation;

class PostDrillTipsAnimationListener implements Animation.AnimationListener {

    PostDrillTipsAnimationListener( final FireDrillConfirmationFragment confirmationFragment ) {
        this.fragment = confirmationFragment;
    }

    final FireDrillConfirmationFragment fragment;

    @Override
    public void onAnimationStart( final Animation animation ) {

    }

    @Override
    public void onAnimationEnd( final Animation animation ) {
        //Open up the Post-Drill Tips
        this.fragment.listener.showPostDrillTipsScreen( this.fragment.fireDrillState );
    }

    @Override
    public void onAnimationRepeat( final Animation animation ) {

    }
}
