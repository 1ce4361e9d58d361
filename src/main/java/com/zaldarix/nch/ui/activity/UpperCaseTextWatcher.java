package com.zaldarix.nch.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/**
 * Shared by both participant code fields. It upper-cases what is typed, so "abc123" becomes
 * "ABC123", and then updates the Submit button state.
 */
class UpperCaseTextWatcher implements TextWatcher {

    final EnrollParticipantActivity activity;

    /**
     * Set while this watcher rewrites the text, so the change it makes itself is not handled again.
     */
    private boolean updating = false;

    UpperCaseTextWatcher(EnrollParticipantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }
        String text = s.toString();
        String upperCase = text.toUpperCase(Locale.US);
        if (!upperCase.equals(text)) {
            updating = true;
            s.replace(0, s.length(), upperCase);
            updating = false;
        }
        activity.updateSubmitState();
    }
}
