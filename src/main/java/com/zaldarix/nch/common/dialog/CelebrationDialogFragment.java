/*
 * Shows a title-less dialog celebrating a finished room. newInstance packs a room bitmap, an image
 * URL and the count of rooms left into the arguments bundle, and onCreate reads them back into
 * fields. onCreateView inflates the layout, chooses the message from that count and attaches an
 * OkClickListener. onResume sizes the window, shows the bitmap or loads the URL through Picasso,
 * then posts a StartAnimationTask on the handler to run the checkmark animation after
 * animationDelay milliseconds. When the animation ends, CheckmarkAnimationListener moves the
 * checkmark to the container's top-right corner.
 */
package com.zaldarix.nch.common.dialog;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.zaldarix.safety.R;

/**
 * Task completion dialog - celebration!
 *
 */
public class CelebrationDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same constants, or the
     * values read back as null or zero.
     */
    private static final String ARG_ROOM_BITMAP = "argRoomBitmap";
    private static final String ARG_ROOM_IMAGE_URL = "argRoomImageUrl";
    private static final String ARG_ROOMS_REMAINING_COUNT = "argRoomsRemainingCount";

    private View rootView;
    private ImageView roomImage;
    private FrameLayout imageContainer;
    /**
     * Package-visible: StartAnimationTask starts the animation on it and
     * CheckmarkAnimationListener replaces its layout params.
     */
    ImageView checkmark;
    private TextView titleText;
    private TextView messageText;
    private Button okButton;

    /**
     * Read from the arguments in onCreate; in onResume a non-null bitmap is used instead of
     * roomImageUrl.
     */
    private Bitmap roomBitmap;
    private String roomImageUrl;
    /**
     * Created in onCreate on the thread that calls it, then used in onResume to delay the start of
     * the checkmark animation.
     */
    private Handler handler;
    /**
     * Delay in milliseconds, the unit Handler.postDelayed expects.
     */
    private int animationDelay = 500;
    /**
     * Zero when the arguments lack the key, which selects the no-rooms-left message.
     */
    private int roomsRemainingCount;

    /**
     * Static initializer method to create new dialog fragment instances.
     *
     * @param roomBitmap the {@link Bitmap} of the room if available, null if not
     * @param imageUrl the image URL for the room
     * @param roomsRemainingCount number of rooms remaining
     * @return a new CelebrationDialogFragment instance
     */
    public static CelebrationDialogFragment newInstance(Bitmap roomBitmap, String imageUrl,
                                                        int roomsRemainingCount) {
        CelebrationDialogFragment fragment = new CelebrationDialogFragment();

        Bundle args = new Bundle();
        // Fragment arguments are restored when the fragment is recreated, so onCreate reads the
        // values from here. A null bitmap is stored as null, which makes onResume load the URL
        // instead.
        args.putParcelable(ARG_ROOM_BITMAP, roomBitmap);
        args.putString(ARG_ROOM_IMAGE_URL, imageUrl);
        args.putInt(ARG_ROOMS_REMAINING_COUNT, roomsRemainingCount);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With null arguments the fields keep their defaults: no bitmap, no URL and a count of 0.
        Bundle args = getArguments();
        if (args != null) {
            roomBitmap = args.getParcelable(ARG_ROOM_BITMAP);
            roomImageUrl = args.getString(ARG_ROOM_IMAGE_URL);
            roomsRemainingCount = args.getInt(ARG_ROOMS_REMAINING_COUNT);
        }
        handler = new Handler();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature has to be called before the dialog's content is added, so it runs here,
        // before the view from onCreateView is attached.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // hide the dialog title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_room_celebration, container, false);

        roomImage = rootView.findViewById(R.id.room_image);
        checkmark = rootView.findViewById(R.id.checkmark);
        imageContainer = rootView.findViewById(R.id.image_container);
        titleText = rootView.findViewById(R.id.room_celebration_title);
        messageText = rootView.findViewById(R.id.celebration_message);
        okButton = rootView.findViewById(R.id.ok_button);

        // The CHANGING type animates the container's children when their layout changes, so the
        // checkmark's later move to the top-right corner slides instead of jumping.
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        imageContainer.setLayoutTransition(transition);

        // set up the messaging
        if (roomsRemainingCount > 0) {
            // A count of 3, for example, is formatted into room_celebration_message; 0 or a
            // negative count takes the else branch.
            messageText.setText(getString(R.string.room_celebration_message, roomsRemainingCount));
        } else {
            messageText.setText(R.string.room_celebration_no_rooms_left);
        }

        // handle the "OK" button click
        okButton.setOnClickListener(new OkClickListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sets the width to the full screen and lets the height follow the content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Loading the image, building the animation and posting the delayed start happen on every
        // resume, so the checkmark animation runs again each time the dialog resumes.
        if (roomBitmap != null) {
            roomImage.setImageBitmap(roomBitmap);
        } else {
            // no Bitmap set, load the image from its URL with a placeholder color
            RequestCreator picassoLoader = Picasso.with(getContext()).load(roomImageUrl);
            // The gray placeholder shows until the download finishes; fit waits for roomImage to
            // be measured, and centerCrop fills that size.
            picassoLoader.placeholder(R.color.light_gray);
            picassoLoader.fit();
            picassoLoader.centerCrop();
            picassoLoader.into(roomImage);
        }

        // set up the checkmark's animation
        Animation checkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.celebration_checkmark);
        // When the animation ends, this listener repositions the checkmark.
        checkAnimation.setAnimationListener(new CheckmarkAnimationListener(this));

        // kick off the checkmark animation (after short delay)
        handler.postDelayed(new StartAnimationTask(this, checkAnimation), animationDelay);
    }
}
