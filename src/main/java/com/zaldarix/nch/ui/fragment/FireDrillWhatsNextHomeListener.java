/*
 * Click listener that returns from the what's-next screen to HomeActivity.
 */
package com.zaldarix.nch.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.zaldarix.nch.ui.activity.HomeActivity;

class FireDrillWhatsNextHomeListener implements View.OnClickListener{

    FireDrillWhatsNextHomeListener(final FireDrillWhatsNextFragment fragment) {
        this.fragment = fragment;
    }

    final FireDrillWhatsNextFragment fragment;

    @Override
    public void onClick(final View v) {
        final Intent homeIntent = HomeActivity.newIntent( this.fragment.getContext() );
        // With FLAG_ACTIVITY_CLEAR_TOP, if HomeActivity is already in the task, the activities
        // above it are finished instead of a new copy being stacked on the drill screens.
        homeIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        this.fragment.startActivity( homeIntent );
    }
}
