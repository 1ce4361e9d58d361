/*
 * Dialog button handler that does nothing, so a button using it only closes the dialog by the
 * framework's default behavior.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    NoOpClickListener(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
