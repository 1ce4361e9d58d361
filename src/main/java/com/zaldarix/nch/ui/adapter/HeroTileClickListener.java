/*
 * Handles taps on the room tiles list's hero tile by reading the tile's target string. A fire
 * drill target switches tabs; any other target is looked up as a room id and, if found, handed to
 * the adapter's room tile listener with the hero image and the completed icon.
 */
package com.zaldarix.nch.ui.adapter;

import android.os.Build;
import android.view.View;

import com.zaldarix.nch.data.manager.RoomManager;
import com.zaldarix.nch.model.Room;

class HeroTileClickListener implements View.OnClickListener {
    final RoomTilesRecyclerAdapter owner;
    final RoomTilesRecyclerAdapter.HeroViewHolder holder;

    HeroTileClickListener(RoomTilesRecyclerAdapter owner, RoomTilesRecyclerAdapter.HeroViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The match ignores case, so "FireDrill" also selects tab index 2. With no tab listener
        // set, a fire drill target falls through to the room lookup.
        if (owner.tabNavListener != null && owner.heroTile.getTarget().toLowerCase().equals("firedrill")) {
            owner.tabNavListener.selectTab(2);
            return;
        }
        Room chosenRoom = RoomManager.getInstance().getRoomById(owner.heroTile.getTarget());
        if (chosenRoom != null) {
            // setTransitionName exists from API 21; the image is named after the room id for a
            // shared-element transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.heroImage.setTransitionName(RoomManager.getInstance().getRoomById(owner.heroTile.getTarget()).getId());
            }
            owner.roomTileClickListener.onRoomTileClicked(
                RoomManager.getInstance().getRoomById(owner.heroTile.getTarget()),
                holder.heroImage, holder.heroCompletedIcon, true);
        }
    }
}
