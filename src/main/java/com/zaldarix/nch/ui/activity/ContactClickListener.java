package com.zaldarix.nch.ui.activity;

import android.view.View;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.model.Prevention;
import com.zaldarix.nch.util.IntentUtils;

/**
 * Handles a tap on a prevention's contact button. It takes the Prevention from the view's tag,
 * logs an Add_Contact event labelled with the room prefix, mission prefix and the prevention's
 * analytic string, then passes the contact name and number to IntentUtils.addContact.
 */
class ContactClickListener implements View.OnClickListener {

	final MissionDetailActivity activity;

	ContactClickListener(MissionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Prevention prevention = (Prevention) v.getTag();

		GoogleAnalyticsClient.getInstance().trackEventWithLabel(activity.currentRoomAnalyticPrefix + "_Checklist",
			"Add_Contact", activity.currentRoomAnalyticPrefix + "_" + activity.mission.getAnalyticsPrefix() + "_" +
			prevention.getAnalyticString());

		IntentUtils.addContact(activity, prevention.getContactName(), prevention.getContactNumber());
	}
}
