/*
 * Plays three bounce-away animations one after another on the confirmation screen. The message
 * text starts first. Each stage's listener is built by the fragment from the next view and the
 * next Animation. The last stage hands off to the fragment's own animationListener.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zaldarix.safety.R;

class FireDrillConfirmationAnimator implements Runnable {

    FireDrillConfirmationAnimator( final FireDrillConfirmationFragment confirmationFragment ) {
        this.fragment = confirmationFragment;
    }

    final FireDrillConfirmationFragment fragment;

    @Override
    public void run() {

        // Three separate Animation instances are loaded because each stage needs its own listener,
        // and setAnimationListener keeps only one listener per Animation.
        final Animation anim1 = AnimationUtils.loadAnimation( this.fragment.getContext(), R.anim.bounce_away );
        final Animation anim2 = AnimationUtils.loadAnimation( this.fragment.getContext(), R.anim.bounce_away );
        final Animation anim3 = AnimationUtils.loadAnimation( this.fragment.getContext(), R.anim.bounce_away );

        anim1.setAnimationListener( this.fragment.createAnimationListener( this.fragment.totalTimerText, anim2 ) );
        anim2.setAnimationListener( this.fragment.createAnimationListener( this.fragment.flavorText, anim3 ) );
        anim3.setAnimationListener( this.fragment.animationListener );

        // Only the first stage is started here; the second and third depend on the listeners set
        // above.
        this.fragment.messageText.startAnimation( anim1 );
    }
}
