/*
 * Runs when a prevention checkbox on MissionDetailActivity changes, reading and writing that
 * activity's shared fields. Checking collapses the item's details, records its id, adds push tags
 * and may show the one-time first-check celebration. Once every prevention is checked, it marks
 * the mission complete and plays a room or mission celebration. Unchecking reverses the tags,
 * expands the details, and undoes a completed state before dropping the id. Both paths show the
 * matching FAB unless a celebration is pending.
 */
package com.zaldarix.nch.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;

import com.zaldarix.nch.analytics.AnalyticsHelper;
import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.manager.MissionManager;
import com.zaldarix.nch.model.Prevention;
import com.zaldarix.nch.push.AirshipManagerProvider;
import com.zaldarix.nch.ui.view.CelebrationDialog;
import com.zaldarix.safety.R;

import java.util.Map;

class PreventionCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final MissionDetailActivity activity;

	PreventionCheckedChangeListener(MissionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d(MissionDetailActivity.TAG, "[onCheckedChanged]");

		Prevention checkablePrevention = (Prevention) buttonView.getTag();
		// preventionViews must be in the same order as the mission's preventions; a prevention not
		// in the list gives -1 and get would throw.
		int checkablePreventionIndex = activity.mission.getPreventions().indexOf(checkablePrevention);

		View preventionView = activity.preventionViews.get(checkablePreventionIndex);
		View listItemBackgroundView = preventionView.findViewById(R.id.expanded_content);

		Map<String, Object> analyticsParameters = AnalyticsHelper.getPreventParameters(activity.currentRoomAnalyticPrefix,
			activity.currentRoomName, activity.mission.getAnalyticsPrefix(), activity.mission.getName(), checkablePrevention);

		if (isChecked) {
			// Check_Off is logged only when the view carries a Boolean true under this tag key; a
			// missing tag would throw here.
			if (buttonView.getTag(R.id.mission_detail_should_fire_analytic_event).equals(true)) {
				GoogleAnalyticsClient.getInstance().trackEventWithLabel(activity.currentRoomAnalyticPrefix + "_Checklist",
					"Check_Off", analyticsParameters.get("Action").toString().replace("/", "_"));
			}

			AirshipManagerProvider.getManager().addTag(activity.currentRoomAnalyticPrefix + "_START");
			AirshipManagerProvider.getManager().addTag(analyticsParameters.get("Action").toString().replace("/", "_"));

			// The first-check celebration plays once in the app's life, and not when the mission
			// was already fully checked.
			if (!UserPreferences.getInstance().isCheckCelebratedPlayed(activity) && !activity.allPreventionsChecked) {

				UserPreferences.getInstance().setCheckCelebratedPlayed(activity, true);

				DialogFragment dialogFragment = CelebrationDialog.newInstance(activity.getString(R.string.first_checkbox_celebration), true);
				dialogFragment.show(activity.getSupportFragmentManager(), null);
			}

			listItemBackgroundView.setPivotY(0);

			MissionDetailActivity.collapse(listItemBackgroundView);

			// The contains check keeps ids unique, so the size comparison below counts each
			// prevention once.
			if (!activity.selectedPreventionIds.contains(checkablePrevention.getId())) {
				activity.selectedPreventionIds.add(checkablePrevention.getId());
			}

			// Completion means the id count equals the prevention count. For example, with 3
			// preventions, the third distinct check makes the size 3 and marks the mission.
			if (activity.selectedPreventionIds.size() == activity.mission.getPreventions().size()) {
				activity.allPreventionsChecked = true;

				UserPreferences userPreferences = UserPreferences.getInstance();

				userPreferences.markMissionCompleted(activity, activity.currentRoom, activity.mission.getId());

				MissionManager missionManager;

				// A room celebration replaces the mission one by clearing celebrateMission.
				// roomIncomplete turns false, so it plays at most once per screen.
				if (activity.roomIncomplete) {
					missionManager = MissionManager.getInstance();

					if (missionManager.isRoomComplete(activity, activity.currentRoom)) {
						GoogleAnalyticsClient.getInstance().trackEventWithLabel(activity.currentRoomAnalyticPrefix + "_Checklist",
							"Room_Complete", (activity.currentRoomAnalyticPrefix + "_RoomComplete").replace("/", "_"));

						AirshipManagerProvider.getManager().addTag(activity.currentRoomAnalyticPrefix + "_FINISH");

						activity.playRoomCompletedCelebration();
						activity.roomIncomplete = false;
						activity.celebrateMission = false;
					}
				}

				// The mission celebration is also recorded in preferences.
				if (activity.celebrateMission) {
					UserPreferences.getInstance().markMissionCelebrated(activity, activity.currentRoom, activity.mission.getId());

					activity.playMissionCompletionCelebration();
				}

				// While a celebration is pending, the FAB is left as it is.
				if (!activity.celebrationPending) {
					activity.showDeselectFab();
				}
			}
		} else {
			AirshipManagerProvider.getManager().removeTag(analyticsParameters.get("Action").toString().replace("/", "_"));

			listItemBackgroundView.setPivotY(0);

			MissionDetailActivity.expand(listItemBackgroundView);

			// Runs before the id is removed, because after removal the sizes no longer match and a
			// completed mission could not be detected.
			if (activity.selectedPreventionIds.size() == activity.mission.getPreventions().size()) {
				activity.allPreventionsChecked = false;

				UserPreferences userPreferences = UserPreferences.getInstance();

				userPreferences.unmarkMissionCompleted(activity, activity.currentRoom, activity.mission.getId());
				// Completed rooms are recalculated after the unmark, so they reflect the mission
				// no longer being complete.
				MissionManager.getInstance().recalculateCompletedRooms(activity);
			}

			// Removing an id that is not present leaves the list unchanged.
			activity.selectedPreventionIds.remove(checkablePrevention.getId());

			if (!activity.celebrationPending) {
				activity.showSelectFab();
			}
		}
	}
}
