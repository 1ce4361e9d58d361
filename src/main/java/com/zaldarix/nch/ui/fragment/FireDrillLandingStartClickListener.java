/*
 * Click listener for the landing screen's drill button. It builds a FireDrillPreparePagerActivity
 * intent from the landing fragment's context and starts it through that fragment.
 */
package com.zaldarix.nch.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.zaldarix.nch.ui.activity.FireDrillPreparePagerActivity;

class FireDrillLandingStartClickListener implements View.OnClickListener{

    FireDrillLandingStartClickListener(final FireDrillLandingFragment fragment){
        this.landingFragment = fragment;
    }

    final FireDrillLandingFragment landingFragment;

    @Override
    public void onClick(View v) {
        // The context is read at click time, so the fragment must still be attached when the
        // button is pressed.
        final Intent fireDrillPreparePagerIntent = FireDrillPreparePagerActivity.newIntent( this.landingFragment.getContext() );
        this.landingFragment.startActivity( fireDrillPreparePagerIntent );
    }
}
