/*
 * Runs the fire drill timer screen, escalating from green to orange to red as time runs out.
 * onCreateView sets up a green-to-smoke background, a green-to-orange detector transition, the
 * alarm sound, a FireDrillCountDownTimer built with 600000 and 1000, and a toggle listener on the
 * timer button. Those helper classes read and update this fragment's package-visible fields.
 * updateWarnings fires each escalation step once, getAlarmLevel maps elapsed seconds to 0, 1 or 2
 * against a 120-second limit, and onDestroy cancels the timer, releases the player and clears
 * pending callbacks.
 */
package com.zaldarix.nch.ui.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.ui.activity.BaseActivity;
import com.zaldarix.safety.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Screen with controls for timing a fire drill
 */
public class FireDrillTimerFragment extends BackgroundTransitionFragment {

    /**
     * Read by getAlarmLevel against a 120-second limit.
     */
    long elapsedSeconds = 0;
    TextView countDownText;
    Vibrator vibrator;
    TextView totalTimerText;
    int alarmState;
    Button timerButton;
    CountDownTimer countDownTimer;
    private ImageView smokeAlarmImage;
    private final int greenColorRes = R.color.dark_lime_green;
    private final int orangeColorRes = R.color.yellowish_orange;
    private final int redColorRes = R.color.rouge;
    /**
     * Each warning flag makes its step in updateWarnings run once per fragment instance.
     */
    private boolean oneMinuteWarned = false;
    private boolean thirtySecondWarned = false;
    private boolean timeUpWarned = false;
    boolean timeUpVibrated = false;
    private Handler handler;
    /**
     * Null unless the host activity implements ConfirmationListener.
     */
    ConfirmationListener listener;
    private MediaPlayer alarmPlayer;
    private boolean muted = false;

    public interface ConfirmationListener {
        void showConfirmationScreen(int fireDrillState, String totalTimeString);
    }

    public static FireDrillTimerFragment newInstance() {
        return new FireDrillTimerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof ConfirmationListener) {
            listener = (ConfirmationListener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoogleAnalyticsClient.getInstance().trackPage("HFD05Timer");
        ((BaseActivity) getActivity()).trackFragment("HFD05Timer", FireDrillTimerFragment.class.getSimpleName());
    }

    /**
     * ArgbEvaluator interpolates each color channel, so the text fades from its current color to
     * the resolved resource over 2000 ms. Without it, the animator would step through unrelated
     * integers.
     */
    private void animateButtonColor(int endColor) {
        ObjectAnimator animator = ObjectAnimator.ofInt(
                timerButton, "textColor",
                timerButton.getCurrentTextColor(), getResources().getColor(endColor));

        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(2000L);
        animator.start();
    }

    void updateWarnings(long remainingTime) {
        // Alert the user when alerts need to be triggered
        if (remainingTime <= 60 && !oneMinuteWarned) {
            backgroundTransition.startTransition(2000);
            imageTransition.startTransition(2000);
            animateButtonColor(orangeColorRes);
            oneMinuteWarned = true;
        }
        if (remainingTime <= 30 && !thirtySecondWarned) {
            setBackgroundTransition(rootView, R.drawable.bkgd_orange_smoke, R.drawable.bkgd_red_smoke);
            setImageTransition(smokeAlarmImage, R.drawable.detector_orange, R.drawable.detector_red);
            thirtySecondWarned = true;
        }
        if (remainingTime <= 0 && !timeUpWarned) {
            backgroundTransition.startTransition(2000);
            imageTransition.startTransition(2000);
            animateButtonColor(redColorRes);
            timeUpWarned = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fire_drill_timer, container, false);
        smokeAlarmImage = rootView.findViewById(R.id.smoke_alarm);
        countDownText = rootView.findViewById(R.id.count_down_timer_text);
        totalTimerText = rootView.findViewById(R.id.total_timer_text);
        timerButton = rootView.findViewById(R.id.button_timer);

        handler = new Handler();
        resources = getResources();
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Every new view starts ready to begin the drill (state 0).
        alarmState = 0;
        // MediaPlayer.create returns null if the sound can't be loaded; playAlarm and onDestroy
        // both check for that.
        alarmPlayer = MediaPlayer.create(getContext(), R.raw.alarm);

        setBackgroundTransition(rootView, R.drawable.bkgd_green, R.drawable.bkgd_green_smoke);
        setImageTransition(smokeAlarmImage, R.drawable.detector_green, R.drawable.detector_orange);

        countDownTimer = new FireDrillCountDownTimer(this, 600000L, 1000L);

        timerButton.setOnClickListener(new FireDrillTimerToggleListener(this));
        return rootView;
    }

    final void playAlarm() {
        // Muting only blocks later starts; toggleMute does not stop a sound that is already
        // playing.
        if (!muted && alarmPlayer != null) {
            alarmPlayer.start();
        }
    }

    /**
     * @return The current mute state of the alarm
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * @return The current alarm level state (0 green, 1 orange, 2 red)
     */
    public int getAlarmLevel() {
        // With 70 s elapsed, 50 remain, giving 1. With 120 or more, the result is 2. With 30
        // elapsed, 90 remain, giving 0. The 60 and 0 bounds match those in updateWarnings.
        long remainingTime = 120 - elapsedSeconds;
        if (remainingTime <= 0) {
            return 2;
        } else if (remainingTime <= 60) {
            return 1;
        }
        return 0;
    }

    /**
     * Toggle the alarm mute state on/off
     */
    public void toggleMute() {
        muted = !muted;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();

        if (alarmPlayer != null) {
            alarmPlayer.release();
        }

        // Drops any pending SmokeBackgroundRunnable, so it can't run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    String formatTime(long totalSeconds) {
        long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds);
        // For example, 125 gives 2 minutes and 5 seconds, shown as 2:05. Locale.US keeps ASCII
        // digits whatever the device locale.
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    void runTransition(int seconds) {
        backgroundTransition.startTransition(seconds * 1000);
        // The smoke runnable is posted with the same delay as the transition length, so it runs as
        // the transition ends.
        handler.postDelayed(new SmokeBackgroundRunnable(this), seconds * 1000);
    }
}
