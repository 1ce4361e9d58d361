/*
 * Handles the no button of the add-room dialog by recording the room id with
 * UserPreferences.addHasAddedRoom, the same store MissionListingActivity checks with hasAddedRoom
 * before it shows the dialog.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.Room;

class NoAddRoomListener implements DialogInterface.OnClickListener {
    final MissionListingActivity activity;
    final Room room;

    NoAddRoomListener(MissionListingActivity activity, Room room) {
        this.activity = activity;
        this.room = room;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserPreferences.getInstance().addHasAddedRoom(activity, room.getId());
    }
}
