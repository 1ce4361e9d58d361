/*
 * Gives position 0 both columns of the room grid and every other position one.
 */
package com.zaldarix.nch.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * This class tells the {@link GridLayoutManager} that the first tile occupies two spaces.
 *
 * @see GridLayoutManager.SpanSizeLookup
 */
class RoomListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    final RoomListFragment fragment;

    //==============================================================================================
    // Constructor
    //==============================================================================================

    RoomListSpanSizeLookup(RoomListFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    //==============================================================================================
    // Methods
    //==============================================================================================

    @Override
    public int getSpanSize(int position)
    {
        // With two columns, positions 0, 1 and 2 lay out as one row holding 0 alone and a second
        // row holding 1 and 2. The grid's span count must be at least 2, or GridLayoutManager
        // rejects the size of position 0.
        return position == 0 ? 2 : 1;
    }
}
