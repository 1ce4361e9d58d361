/*
 * Handles clicks on the fire-drill timer button as a small state machine kept in the fragment's
 * alarmState field. State 0 starts the countdown, plays the alarm, keeps the screen on and
 * relabels the button Stop. State 1 cancels the countdown, releases the screen and asks the
 * fragment's listener to show the confirmation screen with the alarm level and formatted elapsed
 * time.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.View;
import android.view.WindowManager;

import com.zaldarix.safety.R;

class FireDrillTimerToggleListener implements View.OnClickListener{

    FireDrillTimerToggleListener( final FireDrillTimerFragment fragment ) {
        this.fragment = fragment;
    }

    final FireDrillTimerFragment fragment;

    @Override
    public void onClick(final View view)  {

        // State 2, set after stopping, matches no case, so any later clicks do nothing.
        switch(this.fragment.alarmState) {
            case 0: //Begin Drill - start countdown and play sound
                //Start timer
                this.fragment.countDownTimer.start();
                this.fragment.playAlarm();

                this.fragment.runTransition( 2 );

                //Keep screen on
                this.fragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                this.fragment.timerButton.setText(R.string.fire_drill_stop);
                this.fragment.alarmState = 1;
                break;

            case 1://When the user clicks Stop button
                this.fragment.countDownTimer.cancel();

                //Turn off Keep screen awake flag
                this.fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // The elapsed seconds are the value last written by the countdown's tick, so they
                // reflect time up to the most recent tick.
                this.fragment.listener.showConfirmationScreen( this.fragment.getAlarmLevel(), this.fragment.formatTime( this.fragment.elapsedSeconds ) ); //Displays Confirmation Message

                this.fragment.alarmState = 2;
                break;
        }
    }
}
