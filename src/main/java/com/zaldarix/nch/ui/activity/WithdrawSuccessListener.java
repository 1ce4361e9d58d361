/*
 * Return-home button of the withdrawal notice. It records a withdraw-success analytics event and
 * then opens home. It reaches the study ID and the activity through the confirm listener and then
 * the deactivate button listener.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;

class WithdrawSuccessListener implements DialogInterface.OnClickListener {

    final DeactivateConfirmListener owner;

    WithdrawSuccessListener(DeactivateConfirmListener owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        GoogleAnalyticsClient.getInstance().trackEventWithLabel("Menu_Nav",
                "Participant_Withdraw_Success", owner.owner.studyId);
        owner.owner.activity.openHome();
    }
}
