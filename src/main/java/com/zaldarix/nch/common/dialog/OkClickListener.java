/*
 * Handles the OK button by opening HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing
 * HomeActivity in the task is brought forward and the activities above it are finished.
 */
package com.zaldarix.nch.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zaldarix.nch.ui.activity.HomeActivity;

class OkClickListener implements View.OnClickListener {
    final CelebrationDialogFragment fragment;

    OkClickListener(CelebrationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context ctx = fragment.getContext();
        // The context is null once the fragment is detached
        if (ctx != null) {
            Intent intent = HomeActivity.newIntent(ctx);
            // setFlags replaces any flags that HomeActivity.newIntent may have set rather than
            // adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);
        }
    }
}
