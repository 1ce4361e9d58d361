/*
 * Forwards each vertical content scroll delta to an InternalScrollListener.
 */
package com.zaldarix.nch.ui.view.offset;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards the content's vertical scroll amount to an {@link InternalScrollListener}
 */
public class ScrollListenerAdapter extends RecyclerView.OnScrollListener {
    private InternalScrollListener listener;

    public ScrollListenerAdapter(InternalScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (listener != null) {
            // Only dy is passed on; horizontal movement is dropped, and with a null listener
            // nothing is forwarded.
            listener.onChanged(dy);
        }

        super.onScrolled(recyclerView, dx, dy);
    }
}
