package com.zaldarix.nch.ui.view.offset;

/**
 * Represents a class or part of a class that
 * keeps track of an {@link OffsetRecyclerView}'s scroll state.
 */
public interface InternalScrollListener {
    /**
     * Fired when the RecyclerView is scrolled. Can be either automatic
     * (i.e. from scrolling content) or by dragging/adjusting the offset
     *
     * @param amount The amount scrolled
     */
    void onChanged(int amount);
}
