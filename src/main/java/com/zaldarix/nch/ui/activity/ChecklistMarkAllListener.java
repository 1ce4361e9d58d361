/*
 * Toggles every checkbox in the mission detail checklist between all checked and all unchecked on
 * each click, using the activity's allPreventionsChecked flag as the current state and flipping
 * it. The floating button is swapped to match, and an analytics event is sent only when marking
 * all done, not when clearing.
 */
package com.zaldarix.nch.ui.activity;

import android.view.View;

import com.zaldarix.nch.analytics.AnalyticsHelper;
import com.zaldarix.nch.analytics.GoogleAnalyticsClient;

import java.util.Map;

class ChecklistMarkAllListener implements View.OnClickListener {

    final MissionDetailActivity activity;

    ChecklistMarkAllListener(MissionDetailActivity missionDetail) {
        this.activity = missionDetail;
    }

    @Override
    public void onClick(View v) {

        final boolean checked;

        if (activity.allPreventionsChecked) {
            activity.allPreventionsChecked = false;
            checked = false;
            activity.showSelectFab();
        } else {
            activity.allPreventionsChecked = true;
            checked = true;
            activity.showDeselectFab();
            Map params = AnalyticsHelper.getPreventParameters(activity.currentRoomAnalyticPrefix,activity.currentRoomName, activity.mission.getAnalyticsPrefix(), activity.mission.getName(), null);
            GoogleAnalyticsClient.getInstance().trackEventWithLabel(activity.currentRoomAnalyticPrefix + "_Checklist", "Mark_All_Done", (params.get("Action").toString().replace("/", "_")));
        }

        // The new state is applied to each checkbox in the activity's map, so boxes the user
        // ticked one by one are overwritten too.
        for (String key : activity.checkBoxes.keySet()) {
            activity.checkBoxes.get(key).setChecked(checked);
        }
    }
}
