/*
 * Return-home button of the enrollment confirmation. It records a success analytics event labelled
 * with the entered code, then asks the enrollment activity to go home.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;

class EnrollSuccessListener implements DialogInterface.OnClickListener {

    final EnrollButtonClickListener owner;
    final String studyId;

    EnrollSuccessListener(EnrollButtonClickListener owner, String studyId) {

        this.owner = owner;
        this.studyId = studyId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        GoogleAnalyticsClient.getInstance().trackEventWithLabel("Menu_Nav",
                "Participant_Enroll_Success", studyId);
        // The activity is reached through the button listener that created this one.
        owner.activity.openHome();
    }
}
