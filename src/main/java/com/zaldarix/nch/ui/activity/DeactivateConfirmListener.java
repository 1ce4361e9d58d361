/*
 * Confirm step of withdrawal. It shows a non-cancelable notice whose only button leads home. It
 * then clears the study ID in the activity's profile, marks the participant as withdrawn, adds a
 * push tag, saves the profile and clears the study ID held by analytics.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.push.AirshipManagerProvider;
import com.zaldarix.safety.R;

class DeactivateConfirmListener implements DialogInterface.OnClickListener {

    final DeactivateClickListener owner;

    DeactivateConfirmListener(DeactivateClickListener owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                owner.activity);
        builder.setMessage(owner.activity.getString(R.string.participant_deactivate_confirmation));
        // Non-cancelable, so the only way out of the dialog is the return-home button.
        builder.setCancelable(false);
        builder.setPositiveButton(owner.activity.getString(R.string.participant_return_home),
                new WithdrawSuccessListener(this));
        // show returns at once, so the profile updates below run while the notice is on screen.
        builder.show();

        // An empty study ID is what the splash screen reads as not enrolled when it resolves the
        // participant-code deep link.
        owner.activity.profile.setStudyId("");
        owner.activity.profile.setHasWithdrewFromStudy(true);

        AirshipManagerProvider.getManager().addTag("DEACTIVATED_FROM_STUDY");

        UserPreferences userPreferences = UserPreferences.getInstance();
        // Saving after both setters keeps the stored profile in step with the in-memory one.
        userPreferences.saveProfile(owner.activity, owner.activity.profile);

        GoogleAnalyticsClient.getInstance().updateParticipantStudyId("");
    }
}
