/*
 * Handles a tap on a prevention's reminder button, with the Prevention read from the view's tag.
 * Only preventions with a positive reminder offset go further. For those it logs Set_Reminder,
 * adds the ADD_REMINDER push tag and a tag for the room and prevention, builds a CalendarReminder
 * with IntentUtils, and hands it to the calendar.
 */
package com.zaldarix.nch.ui.activity;

import android.view.View;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.model.CalendarReminder;
import com.zaldarix.nch.model.Prevention;
import com.zaldarix.nch.push.AirshipManagerProvider;
import com.zaldarix.nch.util.IntentUtils;

class ReminderClickListener implements View.OnClickListener {

	final MissionDetailActivity activity;

	ReminderClickListener(MissionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Prevention prevention = (Prevention) v.getTag();

		// Zero or a negative number of days makes the tap do nothing, with no analytics or tags.
		if (prevention.getDaysInFutureToRemind() > 0) {
			GoogleAnalyticsClient.getInstance().trackEventWithLabel(activity.currentRoomAnalyticPrefix + "_Checklist",
				"Set_Reminder", activity.currentRoomAnalyticPrefix + "_" + activity.mission.getAnalyticsPrefix() + "_" +
				prevention.getAnalyticString());

			AirshipManagerProvider.getManager().addTag("ADD_REMINDER");
			AirshipManagerProvider.getManager().addTag("RMDR_" + activity.currentRoomAnalyticPrefix + "_" + prevention.getAnalyticString());

			CalendarReminder reminder = IntentUtils.createReminder(prevention);

			IntentUtils.addToCalendar(activity, reminder);
		}
	}
}
