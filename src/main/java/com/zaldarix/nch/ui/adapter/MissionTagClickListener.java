package com.zaldarix.nch.ui.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * The summary handles link taps itself, so a tap on it would not reach the card. A tap on plain
 * summary text is passed on to the card, whose tag holds the mission. A tap on a link leaves the
 * link selected, and only opens the link.
 */
class MissionTagClickListener implements View.OnClickListener {
    final MissionListAdapter.MissionViewHolder holder;
    final View container;

    MissionTagClickListener(MissionListAdapter.MissionViewHolder holder, View container) {
        this.holder = holder;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        TextView summary = (TextView) v;
        if (summary.getSelectionStart() == summary.getSelectionEnd()) {
            container.performClick();
        }
    }
}
