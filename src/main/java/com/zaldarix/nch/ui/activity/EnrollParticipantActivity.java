/*
 * Collects a participant code twice and enables submit only when both entries match and the code
 * is at least six characters long. On creation it shows a non-cancelable agreement dialog and
 * attaches one shared text watcher to both fields; updateSubmitState recomputes the errors and the
 * button state from the current text each time it runs. Back and the toolbar home button both end
 * in openHome.
 */
package com.zaldarix.nch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.safety.R;

public class EnrollParticipantActivity extends BaseActivity {

    private Button submitButton;

    EditText participantCodeInput;
    EditText verifyCodeInput;

    Profile profile;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_enroll_participant;
    }

    @Override
    protected String getScreenId() {
        return null;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        participantCodeInput = (EditText) findViewById(R.id.participant_code);
        verifyCodeInput = (EditText) findViewById(R.id.verify_participant_code);
        submitButton = (Button) findViewById(R.id.submit);
        profile = UserPreferences.getInstance().getStoredProfile(this);
        getSupportActionBar().setTitle(getString(R.string.participant_code));


        participantCodeInput.addTextChangedListener(textWatcher);
        verifyCodeInput.addTextChangedListener(textWatcher);

        // setCancelable(false) forces a choice: the agree button has no listener and only
        // dismisses the dialog, while cancel is handled by EnrollReturnListener.
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setMessage(getString(R.string.participant_home_message));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.participant_agree), null);
        dialog.setNegativeButton(getString(R.string.participant_cancel),new EnrollReturnListener(this));
        dialog.show();

        submitButton.setOnClickListener(new EnrollButtonClickListener(this));

        GoogleAnalyticsClient.getInstance().trackEventWithLabel("Menu_Nav", "Participant_Enroll", null);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                openHome();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this watcher
     * already exists when it is attached to both inputs.
     */
    TextWatcher textWatcher = new UpperCaseTextWatcher(this);

    final void updateSubmitState() {
        String participantCode = participantCodeInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();

        // Errors are cleared first so each call shows only the error that fits the current text.
        participantCodeInput.setError(null);
        verifyCodeInput.setError(null);

        // Example: "ABC" fails here, which disables submit and puts a length error on the first
        // field; the verify field is not checked yet.
        if (!TextUtils.isEmpty(participantCode) && participantCode.length() < 6) {
            submitButton.setEnabled(false);
            participantCodeInput.setError(getString(R.string.participant_code_error));
        } else if (TextUtils.isEmpty(participantCode) || TextUtils.isEmpty(verifyCode) || !participantCode.equals(verifyCode)) {
            submitButton.setEnabled(false);
            if (!TextUtils.isEmpty(participantCode)) {
                verifyCodeInput.setError(getString(R.string.participant_code_confirm_error));
            }
        } else {
            submitButton.setEnabled(true);
        }
    }


    @Override
    public void trackFragment(String screenName, String screenClass) {
        firebaseAnalytics.setCurrentScreen(this, screenName, screenClass);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, EnrollParticipantActivity.class);
    }

}
