/*
 * Forwards a tap on an ordinary room tile to the adapter's RoomTileClickListener. It passes the
 * Room that onBindViewHolder stored as the tile's tag, the holder's image and checkmark views, and
 * false as the promotional flag.
 */
package com.zaldarix.nch.ui.adapter;

import android.view.View;

import com.zaldarix.nch.model.Room;

/**
 * Opens the room of an ordinary (not promotional) tile. The tile carries its room as the tag, and
 * its image and checkmark are handed on for the shared-element transition.
 */
class RoomTileViewClickListener implements View.OnClickListener {
    final RoomTilesRecyclerAdapter owner;
    final RoomTilesRecyclerAdapter.RoomViewHolder holder;

    RoomTileViewClickListener(RoomTilesRecyclerAdapter owner, RoomTilesRecyclerAdapter.RoomViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The host activity may not listen for tile clicks, and then a tap does nothing.
        if (owner.roomTileClickListener != null) {
            // The tag is read at click time, so a recycled holder always reports the room it was
            // last bound to.
            owner.roomTileClickListener.onRoomTileClicked(
                    (Room) v.getTag(), holder.tileImage, holder.checkmark, false);
        }
    }
}
