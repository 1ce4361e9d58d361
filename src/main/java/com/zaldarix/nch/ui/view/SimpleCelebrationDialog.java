/*
 * Shows a title-less dialog with a message and a single okay button that closes it. The message
 * comes from the fragment arguments, either as text from newInstance or as a string resource id
 * under "messageResource". onCreate stores whichever is present, and onCreateView resolves it and
 * wires the button to a dismiss listener.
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

public class SimpleCelebrationDialog extends DialogFragment {

    private TextView messageView;
    private String message;
    private Button okayButton;
    private int messageResource;
    /**
     * Created along with the dialog and holding it, so the okay button can call dismiss on it.
     */
    private View.OnClickListener dismissListener = new SimpleCelebrationDismissListener(this);

    private View rootView;

    public static SimpleCelebrationDialog newInstance(@NonNull String message) {
        SimpleCelebrationDialog dialog = new SimpleCelebrationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A resource id takes precedence: when that key is present, the text key is not read
            // at all.
            if (getArguments().containsKey("messageResource")) {
                messageResource = getArguments().getInt("messageResource");
            } else {
                message = getArguments().getString("message", "");
            }
        }
    }

    @Override @Nullable public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_simple_celebration, container, false);
        messageView = rootView.findViewById(R.id.celebration_message);
        // Zero means no resource id was given, so the stored text is used; otherwise the
        // resource's text replaces it.
        if (messageResource != 0) {
            message = getString(messageResource);
        }
        messageView.setText(message);
        okayButton = rootView.findViewById(R.id.okay_button);
        okayButton.setOnClickListener(dismissListener);
        return rootView;
    }

}
