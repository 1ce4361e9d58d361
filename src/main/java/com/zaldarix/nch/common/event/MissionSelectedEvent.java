/*
 * Carries a selected Mission together with two views, the selected view and an anchor view, as an
 * NchEvent. All three values are set once in the constructor and are only read through getters.
 * getEventId returns a fixed id that differs from those of the other event classes shown.
 */
package com.zaldarix.nch.common.event;

import android.view.View;

import com.zaldarix.nch.model.Mission;

public class MissionSelectedEvent extends NchEvent {
    private Mission mission;
    private View view;
    private View anchorView;

    public MissionSelectedEvent(Mission mission, View view, View anchorView) {
        super();
        this.mission = mission;
        this.view = view;
        this.anchorView = anchorView;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public View getView() {
        return view;
    }

    public Mission getMission() {
        return mission;
    }

    @Override
    public int getEventId() {
        // Each event subclass returns its own constant id.
        return 1413317240;
    }
}
