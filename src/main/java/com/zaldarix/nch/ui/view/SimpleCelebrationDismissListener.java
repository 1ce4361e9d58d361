/*
 * Click handler for the simple celebration dialog's okay button; its click only dismisses the
 * dialog it holds.
 */
package com.zaldarix.nch.ui.view;

import android.view.View;

class SimpleCelebrationDismissListener implements View.OnClickListener {

    final SimpleCelebrationDialog dialog;

    SimpleCelebrationDismissListener(SimpleCelebrationDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }

}
