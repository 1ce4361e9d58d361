/*
 * Click handler that closes the celebration dialog it holds; it serves the prompt's negative
 * button.
 */
package com.zaldarix.nch.ui.view;

import android.view.View;

class CelebrationDismissListener implements View.OnClickListener {

    final CelebrationDialog dialog;

    CelebrationDismissListener(CelebrationDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }

}
