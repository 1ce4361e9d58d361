/*
 * Shows six switches, one per AgeRange, and keeps them in step with the host activity's selection.
 * The host must implement AgeSelectedListener. onAttach binds it, onCreateView copies its
 * getSelectedAgeRanges into the switches before adding the shared change listener, and onDetach
 * drops it. When the fragment is created for onboarding, a next button is shown; it is enabled
 * only while at least one switch is on. Becoming visible to the user then sends an onboarding page
 * view.
 */
package com.zaldarix.nch.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.ui.activity.BaseActivity;
import com.zaldarix.safety.R;

import java.util.List;

/**
 * Screen where the user selects age ranges
 */
public class AgeSelectionFragment extends BaseFragment {

    private Switch expectingSwitch;
    private Switch newbornSwitch;
    private Switch infantSwitch;
    private Switch toddlerSwitch;
    private Switch childSwitch;
    private Switch tweenSwitch;

    private Button nextButton;

    /**
     * Read from the arguments in onCreateView. It decides whether the next button is wired and
     * whether becoming visible is tracked.
     */
    boolean isOnboarding;

    /**
     * The host activity, set in onAttach and cleared in onDetach, so it is null outside that span.
     */
    AgeSelectedListener listener;

    /**
     * One instance is shared by all six switches.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new AgeCheckedChangeListener(this);

    /**
     * Attached only to the next button, which is wired only in onboarding mode.
     */
    private View.OnClickListener nextClickListener = new AgeDoneClickListener(this);

    public static AgeSelectionFragment newInstance(boolean isOnboarding) {
        Bundle args = new Bundle();
        // The key must match the one onCreateView reads; without arguments, isOnboarding keeps its
        // default of false.
        args.putBoolean("argIsOnboarding", isOnboarding);
        AgeSelectionFragment fragment = new AgeSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public AgeSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Checks the state of the switches and return whether any one of them is checked
     * @return True if one or more switches are checked
     */
    private boolean anyAgeSelected() {
        // Reads only view state, so it is meaningful only after onCreateView has found the
        // switches.
        return
                expectingSwitch.isChecked() ||
                newbornSwitch.isChecked() ||
                infantSwitch.isChecked() ||
                toddlerSwitch.isChecked() ||
                childSwitch.isChecked() ||
                tweenSwitch.isChecked() ;
    }

    private void updateSwitches() {
        // A range missing from the list turns its switch off, so the whole view is reset to the
        // host's state rather than merged with it.
        List<AgeRange> selectedAges = listener.getSelectedAgeRanges();

        expectingSwitch.setChecked(selectedAges.contains(AgeRange.EXPECTING));
        newbornSwitch.setChecked(selectedAges.contains(AgeRange.NEWBORN));
        infantSwitch.setChecked(selectedAges.contains(AgeRange.INFANT));
        toddlerSwitch.setChecked(selectedAges.contains(AgeRange.TODDLER));
        childSwitch.setChecked(selectedAges.contains(AgeRange.CHILD));
        tweenSwitch.setChecked(selectedAges.contains(AgeRange.TWEEN));
    }

    /**
     * Does nothing until the onboarding button has been found; outside onboarding, nextButton
     * stays null. With nothing selected the button is disabled and drawn at 0.35 alpha; otherwise
     * it is enabled and fully opaque.
     */
    final void updateNextButton() {
        if (nextButton != null) {
            nextButton.setEnabled(anyAgeSelected());
            nextButton.setAlpha(anyAgeSelected() ? 1.0f : 0.35f);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the interface; otherwise the cast fails and is
            // rethrown with a message naming the context.
            listener = (AgeSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AgeSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        if (arguments != null) {
            isOnboarding = arguments.getBoolean("argIsOnboarding");
        }

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_age_selection, container, false);

        expectingSwitch = rootView.findViewById(R.id.age_group_expecting);
        newbornSwitch = rootView.findViewById(R.id.age_group_0_11);
        infantSwitch = rootView.findViewById(R.id.age_group_12_23);
        toddlerSwitch = rootView.findViewById(R.id.age_group_2_4);
        childSwitch = rootView.findViewById(R.id.age_group_5_9);
        tweenSwitch = rootView.findViewById(R.id.age_group_10_12);

        // The stored selection is shown before the listeners are set, so showing it reports no
        // change.
        updateSwitches();

        expectingSwitch.setOnCheckedChangeListener(checkedChangeListener);
        newbornSwitch.setOnCheckedChangeListener(checkedChangeListener);
        infantSwitch.setOnCheckedChangeListener(checkedChangeListener);
        toddlerSwitch.setOnCheckedChangeListener(checkedChangeListener);
        childSwitch.setOnCheckedChangeListener(checkedChangeListener);
        tweenSwitch.setOnCheckedChangeListener(checkedChangeListener);

        // Each switch's tag is the same AgeRange that updateSwitches checks for it.
        expectingSwitch.setTag(AgeRange.EXPECTING);
        newbornSwitch.setTag(AgeRange.NEWBORN);
        infantSwitch.setTag(AgeRange.INFANT);
        toddlerSwitch.setTag(AgeRange.TODDLER);
        childSwitch.setTag(AgeRange.CHILD);
        tweenSwitch.setTag(AgeRange.TWEEN);

        // The button is only found and shown here; updateNextButton sets its enabled state on each
        // resume.
        if (isOnboarding) {
            nextButton = rootView.findViewById(R.id.age_selection_next_button);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(nextClickListener);
            
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * A listener which propagates which age as well as what direction the switch was toggled in
     */
    public interface AgeSelectedListener {
        void onAgeAdded(AgeRange ageRange);
        void onAgeRemoved(AgeRange ageRange);
        /**
         * A switch is on exactly when its range is in this list (tested with contains), so the
         * order and duplicates of the list don't matter.
         */
        List<AgeRange> getSelectedAgeRanges();
        void onDonePressed();
    }

    @Override
    public void onResume() {
        // Refreshes the next button from the current switches each time the screen returns.
        updateNextButton();
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The page is tracked only during onboarding, and only when the fragment becomes visible,
        // not when it is hidden.
        if (isOnboarding && isVisibleToUser) {
            GoogleAnalyticsClient.getInstance().trackPage("OnboardingStepSetAge");
            ((BaseActivity) getActivity()).trackFragment("OnboardingStepSetAge", AgeSelectionFragment.class.getSimpleName());
        }
    }
}
