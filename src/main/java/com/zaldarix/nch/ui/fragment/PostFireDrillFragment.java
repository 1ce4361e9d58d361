/*
 * Shows the safety tips that follow a fire drill. onCreate reads the drill state from the
 * arguments, takes the title and tips from the drill held by FireDrillManager and records a
 * completion page. onCreateView colours the screen by state and fills in the title and three tips.
 * onViewCreated links five bounce-in animations by handing each one's listener the next view and
 * animation, and starts the title 250 ms later through the handler that onDestroy clears.
 */
package com.zaldarix.nch.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.data.manager.FireDrillManager;
import com.zaldarix.nch.model.FireDrill;
import com.zaldarix.nch.ui.activity.BaseActivity;
import com.zaldarix.safety.R;

import java.util.List;

public class PostFireDrillFragment extends BaseFragment
{
    //==============================================================================================
    // Class Properties
    //==============================================================================================

    private static final String argFireDrillState = "argFireDrillState";

    //==============================================================================================
    // Instance Properties
    //==============================================================================================
    private int fireDrillState;

    private View contentView;

    TextView titleText;
    private TextView tip1Text;
    private TextView tip2Text;
    private TextView tip3Text;

    private Button confirmButton;

    private String title;
    private List<String> tips;

    private Handler handler;

    //==============================================================================================
    // Methods
    //==============================================================================================

    private Animation.AnimationListener createAnimationListener(View targetView, Animation nextAnimation)
    {
        // ShowAnimatedViewListener gets the view to show next and its animation; one per step
        // builds the title, tip 1, tip 2, tip 3, button sequence in onViewCreated.
        return new ShowAnimatedViewListener(this, targetView, nextAnimation);
    }

    public static PostFireDrillFragment newInstance(int fireDrillState)
    {
        Bundle arguments = new Bundle();
        arguments.putInt(argFireDrillState, fireDrillState);
        PostFireDrillFragment fragment = new PostFireDrillFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    private void trackCompletion()
    {
        String screenName;
        // State 2 records the negative completion page; any other value, including 0, 1 and
        // unknown ones, records the positive page. The host activity must be a BaseActivity.
        if (fireDrillState == 2)
        {
            GoogleAnalyticsClient.getInstance().trackPage("HFDCompleteNeg");
            screenName = "HFDCompleteNeg";
        }
        else
        {
            GoogleAnalyticsClient.getInstance().trackPage("HFDCompletePos");
            screenName = "HFDCompletePos";
        }

        ((BaseActivity)getActivity()).trackFragment(screenName, PostFireDrillFragment.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        fireDrillState = arguments.getInt(argFireDrillState);
        // A fire drill must already be loaded, and its tips list must hold at least three entries,
        // since onCreateView reads indexes 0 to 2.
        FireDrill hfd = FireDrillManager.getInstance().getFireDrill();
        FireDrill.Tips safetyTips = hfd.getPostDrillSafetyTips();

        title = safetyTips.getTitle();
        tips = safetyTips.getTips();

        handler = new Handler();

        // Tracking runs in onCreate, so it fires each time the fragment is created, including
        // after recreation, but not when only the view is rebuilt.
        trackCompletion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        contentView = inflater.inflate(R.layout.fragment_post_fire_drill, container, false);

        titleText = contentView.findViewById(R.id.title_text);
        tip1Text = contentView.findViewById(R.id.tip_1);
        tip2Text = contentView.findViewById(R.id.tip_2);
        tip3Text = contentView.findViewById(R.id.tip_3);
        confirmButton = contentView.findViewById(R.id.confirm_button);

        // State 0 is green, 1 orange and 2 red, each with a matching button text colour; any other
        // state keeps the layout's background and colour.
        switch (fireDrillState)
        {
            case 0:
                contentView.setBackgroundResource(R.drawable.bkgd_green);
                confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_lime_green));
                break;

            case 1:
                contentView.setBackgroundResource(R.drawable.bkgd_orange);
                confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.yellowish_orange));
                break;

            case 2:
                contentView.setBackgroundResource(R.drawable.bkgd_red);
                confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.rouge));
                break;

            default:
        }

        confirmButton.setOnClickListener(new LaunchWhatsNextClickListener(this));

        titleText.setText(title);
        tip1Text.setText(tips.get(0));
        tip2Text.setText(tips.get(1));
        tip3Text.setText(tips.get(2));

        return contentView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the pending title runnable if the fragment is destroyed within the 250 ms delay.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Each view gets its own Animation, since an Animation holds a single listener and its own
        // run state; sharing one would break the sequence.
        Animation titleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_in);
        Animation tip1Anim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_in);
        Animation tip2Anim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_in);
        Animation tip3Anim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_in);
        Animation confirmButtonAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_in);

        titleAnim.setAnimationListener(createAnimationListener(tip1Text, tip1Anim));
        tip1Anim.setAnimationListener(createAnimationListener(tip2Text, tip2Anim));
        tip2Anim.setAnimationListener(createAnimationListener(tip3Text, tip3Anim));
        tip3Anim.setAnimationListener(createAnimationListener(confirmButton, confirmButtonAnim));

        // Only the title animation is started directly, after 250 ms; the others depend on the
        // listeners set above.
        handler.postDelayed(new ShowAnimatedViewRunnable(this, titleAnim), 250L);
    }
}
