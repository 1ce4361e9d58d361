/*
 * Dialog button handler that closes its dialog whichever button was pressed, holding the
 * age-required dialog fragment that created it.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

class AgeSelectionDismissListener implements DialogInterface.OnClickListener {

    final AgeSelectionActivity.AgeRequiredDialogFragment owner;

    AgeSelectionDismissListener(AgeSelectionActivity.AgeRequiredDialogFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
