/*
 * Keeps RoomSelectionFragment's shared selectedRoomIds in step with one room's switch and records
 * each change in analytics, tagged as onboarding or settings by the fragment's mode.
 */
package com.zaldarix.nch.ui.fragment;

import android.widget.CompoundButton;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.model.Room;

class RoomSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    final RoomSelectionFragment fragment;
    final Room room;

    //==============================================================================================
    // Constructor
    //==============================================================================================

    RoomSwitchCheckedListener(RoomSelectionFragment fragment,
                              Room room)
    {
        this.fragment = fragment;
        this.room = room;
    }

    //==============================================================================================
    // Methods
    //==============================================================================================

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            // Because it is a set, adding or removing the same id again has no further effect.
            fragment.selectedRoomIds.add(room.getId());
        }
        else
        {
            fragment.selectedRoomIds.remove(room.getId());
        }

        String action = fragment.isOnboarding
                        ? "Room_Set_in_Onboarding"
                        : "Room_Set_in_Settings";
        // Spaces are stripped for the label, so a room named Living Room is sent as LivingRoom;
        // other whitespace is kept.
        String label = room.getName().replace(" ", "");

        // The event value is 1 when switched on and 0 when switched off.
        GoogleAnalyticsClient.getInstance()
            .trackEventWithLabelAndValue(
                "Room",
                action,
                label,
                isChecked ? 1L : 0L);
    }
}
