/*
 * Click listener that asks the what's-next fragment's listener to show the safety tips screen.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.View;

class FireDrillWhatsNextTipsListener implements View.OnClickListener{

    FireDrillWhatsNextTipsListener(final FireDrillWhatsNextFragment fragment) {
        this.fragment = fragment;
    }

    final FireDrillWhatsNextFragment fragment;

    @Override
    public void onClick(final View v) {
        // With no listener set on the fragment, the click does nothing.
        if( this.fragment.listener != null ) {
            this.fragment.listener.showSafetyTips();
        }
    }
}
