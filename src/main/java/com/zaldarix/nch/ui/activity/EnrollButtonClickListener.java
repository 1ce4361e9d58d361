/*
 * Enrollment button handler. It takes the typed participant code as the study ID, saves it to the
 * stored profile, reports it to analytics and adds an enrollment push tag. It then shows a
 * non-cancelable confirmation whose button leads home.
 */
package com.zaldarix.nch.ui.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.push.AirshipManagerProvider;
import com.zaldarix.safety.R;

class EnrollButtonClickListener implements View.OnClickListener {

    final EnrollParticipantActivity activity;

    EnrollButtonClickListener(EnrollParticipantActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The text is used as entered, with no trimming or check. An empty field stores an empty
        // study ID, which the splash screen treats as not enrolled.
        String studyId = activity.participantCodeInput.getText().toString();
        activity.profile.setStudyId(studyId);

        UserPreferences userPreferences = UserPreferences.getInstance();
        userPreferences.saveProfile(activity, activity.profile);

        GoogleAnalyticsClient.getInstance().updateParticipantStudyId(studyId);

        AirshipManagerProvider.getManager().addTag("ENROLLED_IN_STUDY");

        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);
        builder.setMessage(activity.getString(R.string.participant_enrollment_confirmation));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.participant_return_home),
                new EnrollSuccessListener(this, studyId));
        builder.show();
    }
}
