/*
 * Updates the fire-drill timer screen on every tick of an Android CountDownTimer. It writes
 * remaining or overrun time, total elapsed time, warnings, alarm playback and vibration into
 * fields of the owning FireDrillTimerFragment. When the timer finishes, it simulates a click on
 * the fragment's timer button, so that button's click handler decides what happens next.
 */
package com.zaldarix.nch.ui.fragment;

import android.os.CountDownTimer;

import com.zaldarix.safety.R;

import java.util.concurrent.TimeUnit;

class FireDrillCountDownTimer extends CountDownTimer {

    FireDrillCountDownTimer(final FireDrillTimerFragment timerFragment, long millisInFuture, long countDownInterval ) {
        super(millisInFuture, countDownInterval );
        this.fragment = timerFragment;
    }

    final FireDrillTimerFragment fragment;

    @Override
    public void onFinish() {

        this.fragment.timerButton.callOnClick();

    }

    @Override
    public void onTick(long millis) {

        final long seconds = TimeUnit.MILLISECONDS.toSeconds( millis );

        // The drill limit sits 480 seconds before the timer's end. For example, 530000 ms left
        // gives seconds 530 and countDownTime 50. Later, 470 s left gives countDownTime -10,
        // meaning 10 seconds over the limit.
        final long countDownTime = seconds - 480L;

        this.fragment.updateWarnings( countDownTime );

        //Play alarm
        this.fragment.playAlarm();

        //Vibrate on each tick during the last 10 seconds on the clock
        if ( countDownTime <= 10 && countDownTime > 0 && this.fragment.vibrator != null){
            this.fragment.vibrator.vibrate(250);
        }

        //Hit 0 seconds remaining - vibrate once
        if (!this.fragment.timeUpVibrated && countDownTime <= 0 && this.fragment.vibrator != null){
            this.fragment.vibrator.vibrate(500);

            this.fragment.timeUpVibrated = true;

        } //end hit 0 seconds

        long absoluteValue;
        // Overrun time is shown without its sign, so -10 is displayed the same way as 10.
        if(countDownTime < 0){//Show absolute value when past time limit
            absoluteValue = -countDownTime;
        } else{
            absoluteValue = countDownTime;
        }

        // Elapsed time is measured against 600 seconds. For example, 530 s remaining gives 70 s
        // elapsed, and 470 s remaining gives 130 s elapsed.
        this.fragment.elapsedSeconds = 600L - seconds;

        this.fragment.countDownText.setText(this.fragment.formatTime(absoluteValue));
        this.fragment.totalTimerText.setText(this.fragment.getString(R.string.fire_drill_total, this.fragment.formatTime(this.fragment.elapsedSeconds)));

    }
}
