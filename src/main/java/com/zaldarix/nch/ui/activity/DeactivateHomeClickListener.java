/*
 * Button handler on the deactivation screen that launches home through an intent built by the home
 * screen, then hands off to the activity's openHome.
 */
package com.zaldarix.nch.ui.activity;

import android.view.View;

class DeactivateHomeClickListener implements View.OnClickListener {

    final DeactivateParticipantActivity activity;

    DeactivateHomeClickListener(DeactivateParticipantActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A home screen is started first, then openHome runs.
        activity.startActivity(HomeActivity.newIntent(activity));
        activity.openHome();
    }
}
