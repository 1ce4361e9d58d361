/*
 * Shows the outcome of a timed fire drill, passed in as a state (0, 1 or 2) and a preformatted
 * total time. onCreate reads both and sends a result page view. onCreateView picks the background,
 * alarm image and texts for the state. onViewCreated starts the entrance animations and schedules
 * FireDrillConfirmationAnimator 3000 ms later on a handler that onDestroy clears. Helper methods
 * build the animation listeners, including one that chains one animation into the next.
 */
package com.zaldarix.nch.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.ui.activity.BaseActivity;
import com.zaldarix.safety.R;

/**
 * Screen showing the results of the fire drill
 */
public class FireDrillConfirmationFragment extends BackgroundTransitionFragment {

    Animation.AnimationListener animationListener = new PostDrillTipsAnimationListener(this);
    int fireDrillState;
    TextView totalTimerText;
    TextView messageText;
    private String totalTimeString;
    private final long shortDelayMs = 1000;
    private final long longDelayMs = 3000;
    private Handler handler;
    private ImageView smokeAlarmImage;
    /**
     * Null unless the host activity implements PostDrillTipsListener.
     */
    PostDrillTipsListener listener;
    TextView flavorText;

    private Animation.AnimationListener createAnimationEndListener(final View image, final int visibility) {
        return new VisibilityAnimationListener(this, image, visibility);
    }

    /**
     * When the animation it is attached to ends, showingView becomes visible and starts
     * showingAnim, so the two animations play one after the other.
     */
    Animation.AnimationListener createAnimationListener(final View showingView, final Animation showingAnim) {
        return new ShowAnimatedViewListener(this, showingView, showingAnim);
    }

    public interface PostDrillTipsListener {
        void showPostDrillTipsScreen(int fireDrillState);
    }

    public static FireDrillConfirmationFragment newInstance(int fireDrillState, String totalTimeString) {
        FireDrillConfirmationFragment fragment = new FireDrillConfirmationFragment();
        Bundle args = new Bundle();
        args.putInt("argStateFireDrill", fireDrillState);
        args.putString("argTotalTimeString", totalTimeString);
        fragment.setArguments(args);
        return fragment;
    }

    private void trackResult() {
        String result;
        // Only state 2 counts as negative; states 0, 1 and any other value are tracked as
        // positive.
        if (fireDrillState == 2) {
            result = "HFDDrillNeg";
            GoogleAnalyticsClient.getInstance().trackPage(result);
        } else  {
            result = "HFDDrillPos";
            GoogleAnalyticsClient.getInstance().trackPage(result);
        }

        ((BaseActivity) getActivity()).trackFragment(result, FireDrillConfirmationFragment.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof PostDrillTipsListener) {
            listener = (PostDrillTipsListener) getActivity();
        }

        // Relies on the Bundle set by newInstance being present.
        fireDrillState = getArguments().getInt("argStateFireDrill");
        totalTimeString = getArguments().getString("argTotalTimeString");

        trackResult();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fire_drill_confirmation, container, false);
        smokeAlarmImage = rootView.findViewById(R.id.smoke_alarm);
        messageText = rootView.findViewById(R.id.confirmation_message_text);
        totalTimerText = rootView.findViewById(R.id.total_timer_text);
        flavorText = rootView.findViewById(R.id.flavor_text);

        resources = getResources();
        handler = new Handler();

        // set background and alarm image for the state (0 green, 1 orange, 2 red)
        switch (fireDrillState) {
            case 0:
                setBackgroundTransition(rootView, R.drawable.bkgd_green_smoke, R.drawable.bkgd_green);
                smokeAlarmImage.setImageResource(R.drawable.detector_green);
                break;
            case 1:
                setBackgroundTransition(rootView, R.drawable.bkgd_orange_smoke, R.drawable.bkgd_orange);
                smokeAlarmImage.setImageResource(R.drawable.detector_orange);
                break;
            case 2:
                setBackgroundTransition(rootView, R.drawable.bkgd_red_smoke, R.drawable.bkgd_red);
                smokeAlarmImage.setImageResource(R.drawable.detector_red);
                break;
        }

        // The failure message is enlarged to 72, in scaled pixels, the unit setTextSize uses by
        // default.
        if (fireDrillState == 2) {
            messageText.setTextSize(72);
            messageText.setText(R.string.fire_drill_confirm_failure);
            flavorText.setText(R.string.fire_drill_confirm_failure_flavor_text);
        } else {
            messageText.setText(R.string.fire_drill_confirm_success);
            flavorText.setText(R.string.fire_drill_confirm_success_flavor_text);
        }

        // The time string is inserted into the fire_drill_total format as given, not reformatted.
        totalTimerText.setText(getString(R.string.fire_drill_total, totalTimeString));

        return rootView;
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // A null token removes every pending callback and message, so the delayed animator can't
        // run on a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bounce the message and fade out the alarm while the background transitions
        Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
        messageText.startAnimation(bounceAnimation);
        final Animation smokeAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        // The alarm fades over 1000 ms, the same length as the background transition below.
        smokeAnimation.setDuration(shortDelayMs);
        // The end listener receives INVISIBLE for the image; a plain view fade_out leaves the view
        // showing again once it ends.
        smokeAnimation.setAnimationListener(createAnimationEndListener(smokeAlarmImage, View.INVISIBLE));
        smokeAlarmImage.startAnimation(smokeAnimation);
        backgroundTransition.startTransition(1000);

        // Posted 3000 ms out, after the 1000 ms fade and background transition have finished.
        handler.postDelayed(new FireDrillConfirmationAnimator(this), longDelayMs);
    }
}
