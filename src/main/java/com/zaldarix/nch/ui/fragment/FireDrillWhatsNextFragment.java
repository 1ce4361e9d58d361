/*
 * Offers follow-up actions after a fire drill: a calendar reminder, sharing, another practice run,
 * safety tips and a done button. onCreateView wires each of the five views to its own listener
 * class holding this fragment. The reminder and share actions are package-visible methods here.
 * onCreate binds the host activity as ShowSafetyTipsListener when it implements that interface,
 * and sends a page view.
 */
package com.zaldarix.nch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.ui.activity.BaseActivity;
import com.zaldarix.safety.R;

import java.util.Calendar;

/**
 * Screen containing follow up actions after completing a fire drill
 */
public class FireDrillWhatsNextFragment extends BaseFragment {

    /**
     * Null unless the host activity implements ShowSafetyTipsListener.
     */
    ShowSafetyTipsListener listener;

    /**
     * Days added to the current date for the reminder; 180 days is about six months.
     */
    private final int reminderDays = 180;

    private View reminderContainer;
    private View shareContainer;
    private View practiceContainer;
    private View tipsContainer;
    private Button doneButton;

    /**
     * Contract for a parent activity that displays the default safety tips
     */
    public interface ShowSafetyTipsListener {
        /**
         * Notify the parent activity to display the default safety tips
         */
        void showSafetyTips();
    }

    public static FireDrillWhatsNextFragment newInstance() {
        return new FireDrillWhatsNextFragment();
    }

    /**
     * Create a calendar intent with a reminder set out in the future (default 6 months).
     * Google Analytics is notified of this action
     */
    final void addCalendarReminder() {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls over months and years when adding days, so the begin time is exactly 180
        // days from now, at the current time of day.
        calendar.add(Calendar.DATE, reminderDays);

        // ACTION_INSERT on the events URI asks a calendar app for a new event prefilled with the
        // title, location and begin time; nothing is saved from here.
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, getString(R.string.fire_drill_calendar_event_title));
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, getString(R.string.fire_drill_calendar_event_location));
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis());
        startActivity(intent);

        // Tracked after startActivity returns, whether or not the user saves the event. If no
        // activity handles the intent, startActivity throws and nothing is tracked.
        GoogleAnalyticsClient.getInstance().trackEventWithLabel("HomeFireDrill",
                "Set_Reminder", "HFD_HFD_PracticeDrill");
    }

    /**
     * Shares a message about the fire drill with another user. Google Analytics is notified of
     * this action
     */
    final void shareFireDrill() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.fire_drill_share_message));
        sendIntent.setType("text/plain");
        // The chooser asks the user to pick a target app each time instead of using a default.
        getContext().startActivity(Intent.createChooser(sendIntent, getString(R.string.fire_drill_share_title)));

        GoogleAnalyticsClient.getInstance().trackEventWithLabel("HomeFireDrill",
                "Share", "HFD_HFD_PracticeDrill");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof ShowSafetyTipsListener) {
            listener = (ShowSafetyTipsListener) getActivity();
        }

        // Tracked on every onCreate, including when the fragment is recreated.
        GoogleAnalyticsClient.getInstance().trackPage("HFDNextStep");
        ((BaseActivity) getActivity()).trackFragment("HFDNextStep", FireDrillWhatsNextFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fire_drill_whats_next, container, false);

        reminderContainer = rootView.findViewById(R.id.fire_drill_reminder_container);
        reminderContainer.setOnClickListener(new FireDrillWhatsNextPrimaryListener(this));

        shareContainer = rootView.findViewById(R.id.fire_drill_share_container);
        shareContainer.setOnClickListener(new FireDrillWhatsNextSecondaryListener(this));

        practiceContainer = rootView.findViewById(R.id.fire_drill_practice_container);
        practiceContainer.setOnClickListener(new FireDrillWhatsNextTimerListener(this));

        tipsContainer = rootView.findViewById(R.id.fire_drill_tips_container);
        tipsContainer.setOnClickListener(new FireDrillWhatsNextTipsListener(this));

        doneButton = rootView.findViewById(R.id.done_button);
        doneButton.setOnClickListener(new FireDrillWhatsNextHomeListener(this));

        return rootView;
    }
}
