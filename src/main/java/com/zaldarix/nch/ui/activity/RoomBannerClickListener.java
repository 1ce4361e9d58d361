/*
 * When a dialog button is clicked, stores the chosen room in the user's selected and added rooms,
 * then logs an analytics event.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.Room;

/**
 * Handles clicks in the room banner dialog: stores the room for the user and tracks the event.
 */
class RoomBannerClickListener implements DialogInterface.OnClickListener {

    final MissionListingActivity activity;

    final Room room;

    RoomBannerClickListener(MissionListingActivity activity, Room room) {
        this.activity = activity;
        this.room = room;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserPreferences.getInstance().addSelectedRoom(activity, room.getId());
        UserPreferences.getInstance().addHasAddedRoom(activity, room.getId());

        // Spaces are removed from the room name for the label, so "Living Room" becomes
        // "LivingRoom"; the value is always 1.
        GoogleAnalyticsClient.getInstance()
                             .trackEventWithLabelAndValue("Room", "Room_Set_in_Banner",
                                                          room.getName()
                                                              .replace(" ", ""), 1L);
    }
}
