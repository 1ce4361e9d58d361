/*
 * Click listener that lets the user run the drill again from the what's-next screen by launching
 * FireDrillTimerActivity.
 */
package com.zaldarix.nch.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.zaldarix.nch.ui.activity.fireDrill.FireDrillTimerActivity;

class FireDrillWhatsNextTimerListener implements View.OnClickListener{

    FireDrillWhatsNextTimerListener(final FireDrillWhatsNextFragment fragment) {
        this.fragment = fragment;
    }

    final FireDrillWhatsNextFragment fragment;

    @Override
    public void onClick(final View v) {
        final Intent timerIntent = FireDrillTimerActivity.createIntent( this.fragment.getContext() );
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing timer activity in the task has the activities
        // above it finished, instead of a second timer being pushed on top.
        timerIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        this.fragment.startActivity( timerIntent );
    }
}
