/*
 * Adds each content scroll delta to the view's scrollAmount, which gesture and fling code read as
 * nonzero while the contents are scrolled.
 */
package com.zaldarix.nch.ui.view.offset;

/**
 * Keeps track of the scroll amount
 */
class ScrollAmountTracker implements InternalScrollListener {
    final OffsetRecyclerView recyclerView;

    ScrollAmountTracker(OffsetRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged(int amount) {
        recyclerView.scrollAmount += amount;

        if (recyclerView.externalScrollListener != null) {
            // Each raw delta is also forwarded, sharing the listener with margin updates.
            recyclerView.externalScrollListener.onScrolled(recyclerView, 0, amount);
        }
    }
}
