package com.zaldarix.nch.ui.adapter;

import android.view.View;

import com.zaldarix.nch.common.event.MissionSelectedEvent;
import com.zaldarix.nch.model.Mission;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports a tapped mission card to the mission listing, which opens the mission's detail screen.
 * Taps count only in selection mode, i.e. once the listing's enter transition has finished.
 */
class MissionCardClickListener implements View.OnClickListener {
    final MissionListAdapter owner;
    final MissionListAdapter.MissionViewHolder holder;

    MissionCardClickListener(MissionListAdapter owner, MissionListAdapter.MissionViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!owner.selectionMode) {
            return;
        }
        // The card carries its mission as the tag. The title travels as the mission location and
        // the summary as the mission description in the shared-element transition.
        EventBus.getDefault().post(new MissionSelectedEvent((Mission) v.getTag(), holder.titleView, holder.summaryView));
    }
}
