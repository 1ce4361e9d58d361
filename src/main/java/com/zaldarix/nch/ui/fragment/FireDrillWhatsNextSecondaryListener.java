/*
 * Click listener that forwards the what's-next secondary button to the fragment's shareFireDrill
 * method, which holds the actual behavior.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.View;

class FireDrillWhatsNextSecondaryListener implements View.OnClickListener{

    FireDrillWhatsNextSecondaryListener( final FireDrillWhatsNextFragment fragment ) {
        this.fragment = fragment;
    }

    final FireDrillWhatsNextFragment fragment;

    @Override
    public void onClick(final View v) {
        this.fragment.shareFireDrill();
    }
}
