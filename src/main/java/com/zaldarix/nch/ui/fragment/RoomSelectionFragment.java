/*
 * Lets the user switch optional rooms on or off. Rooms come from RoomManager with the mandatory
 * ones left out, and each switch starts from the saved selection and edits the shared
 * selectedRoomIds set through RoomSwitchCheckedListener. Onboarding mode, chosen by passing
 * non-null age ranges to newInstance, shows a next button that saves the profile and rooms and
 * opens the home screen. Otherwise the selection is saved whenever the fragment pauses.
 */
package com.zaldarix.nch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.manager.RoomManager;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.nch.model.Room;
import com.zaldarix.nch.ui.activity.HomeActivity;
import com.zaldarix.safety.R;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class RoomSelectionFragment extends BaseFragment
{
    //==============================================================================================
    // Class Properties
    //==============================================================================================

    private static final String argIsOnboarding = "argIsOnboarding";
    private static final String argAgeRanges = "argAgeRanges";

    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    boolean isOnboarding;
    private List<AgeRange> ageRanges;

    private List<Room> rooms;
    Set<String> selectedRoomIds;

    private LinearLayout roomContainer;
    private View nextButton;

    //==============================================================================================
    // Methods
    //==============================================================================================

    public static RoomSelectionFragment newInstance(List<AgeRange> ageRanges)
    {
        RoomSelectionFragment fragment = new RoomSelectionFragment();
        Bundle arguments = new Bundle();
        // Onboarding is inferred from the age list, so newInstance(null) gives settings mode; the
        // list must be Serializable, such as an ArrayList, or the cast throws.
        arguments.putBoolean(argIsOnboarding, ageRanges != null);
        arguments.putSerializable(argAgeRanges, (Serializable) ageRanges);
        fragment.setArguments(arguments);

        return fragment;
    }

    private void populateRooms()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Room room : rooms)
        {
            if (!Room.MANDATORY_ROOM_IDS.contains(room.getId()))
            {
                // Inflated without attaching so the container's layout params apply, then added
                // explicitly below.
                View roomView = inflater.inflate(R.layout.item_room_selection, roomContainer, false);

                TextView nameTextView = roomView.findViewById(R.id.room_name);
                nameTextView.setText(room.getName());

                Switch selectedSwitch = roomView.findViewById(R.id.switch_room_selected);
                // The checked state is set before the listener is attached, so loading the saved
                // selection neither edits the set nor sends analytics.
                selectedSwitch.setChecked(selectedRoomIds.contains(room.getId()));

                selectedSwitch.setOnCheckedChangeListener(new RoomSwitchCheckedListener(this, room));

                roomContainer.addView(roomView);
            }
        }
    }

    public void saveProfileAndGoHome()
    {
        // Save the age range in the user's profile
        Profile profile = new Profile();
        // A fresh Profile is built carrying only the age ranges from the arguments.
        profile.setAgeRanges(ageRanges);
        UserPreferences.getInstance().saveProfile(getContext(), profile);
        // Save the selected rooms
        UserPreferences.getInstance().setSelectedRooms(getContext(), selectedRoomIds);
        // Show the home screen
        Intent intent = HomeActivity.newIntent(getActivity());
        startActivity(intent);
        // Finishing the activity keeps the back button from returning to this screen.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, the fragment runs in settings mode and ageRanges stays null.
        if (getArguments() != null)
        {
            isOnboarding = getArguments().getBoolean(argIsOnboarding);
            //noinspection unchecked
            ageRanges = (List<AgeRange>)getArguments().getSerializable(argAgeRanges);
        }
        else
        {
            isOnboarding = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_room_selection, container, false);
        // Rooms and the saved selection are reloaded each time the view is created, before
        // populateRooms reads them.
        rooms = RoomManager.getInstance().getRoomList();
        selectedRoomIds = UserPreferences.getInstance().getSelectedRooms(getContext());

        roomContainer = view.findViewById(R.id.room_view_container);
        populateRooms();

        if (isOnboarding)
        {
            // The next button is only looked up and shown during onboarding; in settings it keeps
            // the layout's visibility.
            nextButton = view.findViewById(R.id.room_selection_next_button);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(new RoomSelectionNextClickListener(this));
        }

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Don't save if we are in Onboarding. We will save on 'next' click
        if (!isOnboarding)
        {
            // In settings, each pause saves the current set, so leaving the screen keeps the
            // user's changes.
            UserPreferences.getInstance().setSelectedRooms(getContext(), selectedRoomIds);
        }
    }
}
