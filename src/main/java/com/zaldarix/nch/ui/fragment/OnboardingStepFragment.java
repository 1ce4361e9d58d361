/*
 * Shows one onboarding page whose background, info image, image position and continue button come
 * from the arguments written by newInstance and read back in onCreate. onCreateView builds the
 * views and places the image, and onResume sets the background, keeping it in backgroundTransition
 * when it is a TransitionDrawable. scheduleTransition and showAgreeStep post delayed steps to the
 * shared handler, which onDestroy clears, so those steps only run while the fragment exists. The
 * host context must implement OnBoardingStepFragmentListener and the host activity must be an
 * OnBoardingActivity; either mismatch throws a ClassCastException.
 */
package com.zaldarix.nch.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.ui.activity.OnBoardingActivity;
import com.zaldarix.safety.R;

public class OnboardingStepFragment extends BaseFragment
{
    //==============================================================================================
    // Class Properties
    //==============================================================================================

    private static final String argBackgroundRes = "argBackgroundRes";
    private static final String argInfoRes = "argInfoRes";
    private static final String argImagePosition = "argImagePosition";
    private static final String argButtonVisible = "argButtonVisible";
    /**
     * transitionDurationMs is the delay before the first agree-step runnable, and staggerDelayMs
     * is the gap between it and each following one.
     */
    private static final long transitionDurationMs = 500L;
    private static final long staggerDelayMs = 100L;

    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    private final int slideDelay = 500;
    private final int fadeOutDuration = 300;
    /**
     * The fade-in in showInfoImage waits 100 ms and then lasts 300 ms, so the image is fully shown
     * 400 ms after it starts.
     */
    private final int fadeInOffset = 100;
    private final int fadeInDuration = 300;
    /**
     * Pixels, since FrameLayout.LayoutParams.setMargins takes pixels; onCreateView applies it
     * above a top-placed image or below a bottom-placed one.
     */
    private final int edgeMargin = 200;
    private int backgroundRes;

    private ImageView infoImageView;
    private Drawable infoDrawable;

    private Button continueButton;

    private int imagePosition;

    private boolean buttonVisible;

    /**
     * Set only in onResume and only when the background is a TransitionDrawable;
     * scheduleTransition treats null as having no background fade.
     */
    TransitionDrawable backgroundTransition;
    OnBoardingStepFragmentListener listener;
    View termsButton;
    View privacyButton;
    View agreeButton;
    /**
     * Created in onCreate with the calling thread's looper, the main thread for fragment
     * callbacks; calling scheduleTransition or showAgreeStep before onCreate finds it null.
     */
    Handler handler;

    private View termsContainer;
    View termsDivider;

    //==============================================================================================
    // Interfaces
    //==============================================================================================

    public interface OnBoardingStepFragmentListener
    {
        void trackFragment(String pageIdentifier, String className);
        void showAgreeButtons();
    }

    //==============================================================================================
    // Methods
    //==============================================================================================

    public static OnboardingStepFragment newInstance(int backgroundRes,
                                                     int infoRes,
                                                     int imagePosition,
                                                     boolean buttonVisible)
    {
        // Values go into the arguments Bundle, which the framework keeps when it recreates the
        // fragment, so onCreate can read them back either way.
        OnboardingStepFragment fragment = new OnboardingStepFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(argBackgroundRes, backgroundRes);
        arguments.putInt(argInfoRes, infoRes);
        arguments.putInt(argImagePosition, imagePosition);
        arguments.putBoolean(argButtonVisible, buttonVisible);

        fragment.setArguments(arguments);
        return fragment;
    }

    final void hideContinueButton()
    {
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(),
                                                         android.R.anim.fade_out);
        // A view animation keeps drawing a GONE view while the animation is attached, so the fade
        // still plays while the button leaves the layout at once.
        continueButton.startAnimation(fadeOut);
        continueButton.setVisibility(View.GONE);
    }

    private void hideInfoImage()
    {
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(),
                                                         android.R.anim.fade_out);
        // OnboardingAnimationListener receives this fade's callbacks; the view is hidden right
        // after starting, as in hideContinueButton.
        fadeOut.setAnimationListener(new OnboardingAnimationListener(this));

        infoImageView.startAnimation(fadeOut);
        infoImageView.setVisibility(View.GONE);
    }

    final void showInfoImage()
    {
        // Only animate while the fragment is still attached
        Context context = getContext();
        // getContext is null after detach, which a late posted step can reach; then nothing
        // changes, not even the visibility.
        if (context != null)
        {
            Animation fadeIn = AnimationUtils.loadAnimation(context,
                                                     android.R.anim.fade_in);
            fadeIn.setDuration(fadeInDuration);
            fadeIn.setStartOffset(fadeInOffset);
            // Visibility is set before the animation starts, so the fade is drawn from its first
            // frame.
            infoImageView.setVisibility(View.VISIBLE);
            infoImageView.startAnimation(fadeIn);
        }
    }

    public void scheduleTransition()
    {
        // Both paths wait slideDelay (500 ms). With no background fade, the image runnable is
        // posted directly; otherwise it is handed to TransitionRunnable. Whether the background is
        // a TransitionDrawable is known only after onResume, so calling this earlier takes the
        // first path.
        FragmentStepRunnable showImageRunnable = new FragmentStepRunnable(this);

        if (backgroundTransition == null)
        {
            handler.postDelayed(showImageRunnable, slideDelay);
        }
        else
        {
            handler.postDelayed(new TransitionRunnable(this, showImageRunnable), slideDelay);
        }
    }

    public void showAgreeStep()
    {
        GoogleAnalyticsClient.getInstance().trackPage("OnboardingStep6");
        hideInfoImage();

        // Hide the divider line and offset the buttons below the bottom edge of the
        // container, so we can animate them up into place
        termsDivider.setVisibility(View.GONE);
        // getTop is relative to the button's parent, so when that parent is termsContainer, this
        // puts the button's top at the container's bottom edge; for example, a 300 px container
        // and a top of 120 give a translation of 180. Both values are 0 before the first layout
        // pass, which leaves the buttons unshifted.
        termsButton.setTranslationY(termsContainer.getHeight() - termsButton.getTop());
        termsButton.setVisibility(View.VISIBLE);
        privacyButton.setTranslationY(termsContainer.getHeight() - privacyButton.getTop());
        privacyButton.setVisibility(View.VISIBLE);
        agreeButton.setTranslationY(termsContainer.getHeight() - agreeButton.getTop());
        agreeButton.setVisibility(View.VISIBLE);

        // Posted on the field handler, so onDestroy removes them with the fragment.
        // The three steps run at 500, 600 and 700 ms.
        handler.postDelayed(new SlideUpRunnable(this), transitionDurationMs);
        handler.postDelayed(new SlideUpAnimationRunnable(this), transitionDurationMs + staggerDelayMs);
        handler.postDelayed(new OnboardingSlideInRunnable(this), transitionDurationMs + staggerDelayMs*2);
    }

    public void resetBackground()
    {
        if (backgroundTransition != null)
        {
            // resetTransition snaps back to layer 0 without animating, and hiding the image
            // returns the page to how it looked before scheduleTransition ran.
            backgroundTransition.resetTransition();
        }
        infoImageView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // The rethrown exception names the context, so a host that lacks the interface is
            // plain from the message.
            listener = (OnBoardingStepFragmentListener)context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement OnBoardingStepFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments is taken as non-null, so the fragment must be made through newInstance.
        imagePosition = arguments.getInt(argImagePosition);
        //noinspection deprecation
        infoDrawable = getResources().getDrawable(arguments.getInt(argInfoRes));
        buttonVisible = arguments.getBoolean(argButtonVisible);
        backgroundRes = arguments.getInt(argBackgroundRes);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_onboarding_step, container, false);

        infoImageView = rootView.findViewById(R.id.info_image_view);
        continueButton = rootView.findViewById(R.id.continue_button);
        termsContainer = rootView.findViewById(R.id.terms_and_privacy_container);
        termsButton = rootView.findViewById(R.id.terms_and_conditions_button);
        privacyButton = rootView.findViewById(R.id.privacy_button);
        termsDivider = rootView.findViewById(R.id.terms_and_conditions_button_divider);
        agreeButton = rootView.findViewById(R.id.agree_and_continue_button);

        agreeButton.setOnClickListener(new OnboardingAgeSelectionListener(this));
        termsButton.setOnClickListener(new OnboardingTermsListener(this));
        privacyButton.setOnClickListener(new OnboardingPrivacyListener(this));

        int gravity;
        // The new params assume a FrameLayout parent and replace any size or margins the layout
        // file gave the image.
        FrameLayout.LayoutParams infoImageLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // If the image is centered vertically, there is no margin applied
        if (imagePosition == 0)
        {
            // Position 0 pins the image to the top with a 200 px top margin and 1 centers it. Any
            // other value pins it to the bottom with the same margin below.
            gravity = Gravity.TOP;
            infoImageLayoutParams.setMargins(0, edgeMargin, 0, 0);
        }
        else if (imagePosition == 1)
        {
            gravity = Gravity.CENTER_VERTICAL;
        }
        else
        {
            gravity = Gravity.BOTTOM;
            infoImageLayoutParams.setMargins(0, 0, 0, edgeMargin);
        }
        infoImageLayoutParams.gravity = gravity;

        // With buttonVisible false, the continue button keeps whatever visibility the layout gives
        // it and gets no click listener.
        if (buttonVisible)
        {
            continueButton.setVisibility(View.VISIBLE);
            continueButton.setOnClickListener(new OnboardingAgreeListener(this));
        }

        infoImageView.setLayoutParams(infoImageLayoutParams);
        infoImageView.setImageDrawable(infoDrawable);

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ((OnBoardingActivity)getActivity()).trackScreen("OnboardingStepSetAge",
                                                        OnboardingStepFragment.class.getSimpleName());
        // Fetched on every resume, but used only while no transition has been cached.
        Drawable background = ContextCompat.getDrawable(getContext(), backgroundRes);
        // A TransitionDrawable is made only once, so later resumes keep the same drawable and its
        // transition progress, and a recreated view gets it back. A plain drawable leaves
        // backgroundTransition null and is set again on every resume.
        if (backgroundTransition == null)
        {
            // Keep a reference only when the background can be transitioned
            if (background instanceof TransitionDrawable)
            {
                backgroundTransition = (TransitionDrawable)background;
                rootView.setBackground(backgroundTransition);
            }
            else
            {
                rootView.setBackground(background);
            }
        }
        else
        {
            rootView.setBackground(backgroundTransition);
        }
    }

    @Override
    public void onDestroy()
    {
        // A null token removes every pending callback and message, including the delayed steps
        // from scheduleTransition and showAgreeStep, before the fragment goes away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    //==============================================================================================
    // Inner Classes
    //==============================================================================================

    class NoOpAnimationListener implements Animation.AnimationListener
    {
        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    }
}
