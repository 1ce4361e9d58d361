/*
 * Shows a title-less dialog with a celebration message and, when asked, a prompt to turn on push
 * notifications. The factory methods store the message and prompt flag in the fragment arguments,
 * onCreate reads them back into fields, and onCreateView inflates the layout, sets the text and
 * wires the two buttons to the enable-push and dismiss listeners.
 */
package com.zaldarix.nch.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaldarix.safety.R;

public class CelebrationDialog extends DialogFragment {

    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private String message;
    private boolean showNotificationPrompt;

    private View rootView;

    /**
     * Shorthand for a dialog with no notification prompt.
     */
    public static CelebrationDialog newInstance(@NonNull String message){
        return newInstance(message, false);
    }

    /**
     * Values go into the arguments bundle rather than fields so the fragment framework can restore
     * them when it recreates the dialog.
     */
    public static CelebrationDialog newInstance(@NonNull String message, boolean showNotificationPrompt) {
        CelebrationDialog dialog = new CelebrationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("argMessage", message);
        bundle.putBoolean("argShowNotificationPrompt", showNotificationPrompt);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Expects the dialog to have been built through newInstance; a missing message key falls
        // back to an empty string.
        message = arguments.getString("argMessage", "");
        showNotificationPrompt = arguments.getBoolean("argShowNotificationPrompt", false);
    }

    @Override @Nullable public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which
        // happens after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_celebration, container, false);
        messageView = rootView.findViewById(R.id.celebration_message);
        positiveButton = rootView.findViewById(R.id.positive_button);
        negativeButton = rootView.findViewById(R.id.negative_button);
        messageView.setText(message);
        // Without the prompt, the buttons keep the visibility the layout gives them and get no
        // click listeners.
        if (showNotificationPrompt) {
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(new CelebrationEnablePushListener(this));
            negativeButton.setOnClickListener(new CelebrationDismissListener(this));
        }
        return rootView;
    }

}
