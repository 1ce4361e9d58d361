/*
 * Click listener that forwards the what's-next primary button to the fragment's
 * addCalendarReminder method, which holds the actual behavior.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.View;

class FireDrillWhatsNextPrimaryListener implements View.OnClickListener{

    FireDrillWhatsNextPrimaryListener(final FireDrillWhatsNextFragment fragment) {
        this.fragment = fragment;
    }

    final FireDrillWhatsNextFragment fragment;

    @Override
    public void onClick(final View v) {
        this.fragment.addCalendarReminder();
    }
}
