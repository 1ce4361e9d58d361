/*
 * Click listener for the prepare page's start button. It creates the FireDrillTimerActivity intent
 * from the prepare fragment's context and launches it from that fragment, taking the user from
 * preparation into the timed drill.
 */
package com.zaldarix.nch.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.zaldarix.nch.ui.activity.fireDrill.FireDrillTimerActivity;

class FireDrillPrepareStartClickListener implements View.OnClickListener{

    FireDrillPrepareStartClickListener(final FireDrillPrepareFragment fragment){
        this.prepareFragment = fragment;
    }

    final FireDrillPrepareFragment prepareFragment;

    @Override
    public void onClick(View v) {
        final Intent fireDrillTimerIntent = FireDrillTimerActivity.createIntent( this.prepareFragment.getContext() );
        this.prepareFragment.startActivity( fireDrillTimerIntent );
    }
}
