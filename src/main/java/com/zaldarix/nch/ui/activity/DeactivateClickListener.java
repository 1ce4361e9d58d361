/*
 * Button handler on the deactivation screen that asks the user to confirm leaving the study before
 * anything is changed. Only the positive button carries a listener, which is the confirm step. The
 * negative button passes null, so it just closes the dialog.
 */
package com.zaldarix.nch.ui.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zaldarix.safety.R;

class DeactivateClickListener implements View.OnClickListener {

    final DeactivateParticipantActivity activity;
    /**
     * Kept so the later success step can report the participant code that was deactivated.
     */
    final String studyId;

    DeactivateClickListener(DeactivateParticipantActivity activity, String studyId) {

        this.activity = activity;
        this.studyId = studyId;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.participant_deactivate_are_you_sure));
        builder.setMessage(activity.getString(R.string.participant_deactivate_are_you_sure_message));
        builder.setPositiveButton(activity.getString(R.string.participant_yes),
                new DeactivateConfirmListener(this));
        builder.setNegativeButton(activity.getString(R.string.participant_cancel), null);
        builder.show();
    }
}
