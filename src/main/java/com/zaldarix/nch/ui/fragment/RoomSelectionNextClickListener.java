/*
 * Handles the room selection next button, which RoomSelectionFragment only wires up during
 * onboarding, by saving and moving on to the home screen.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.View;

class RoomSelectionNextClickListener implements View.OnClickListener
{
    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    final RoomSelectionFragment fragment;

    //==============================================================================================
    // Constructor
    //==============================================================================================

    RoomSelectionNextClickListener(RoomSelectionFragment fragment)
    {
        this.fragment = fragment;
    }

    //==============================================================================================
    // Methods
    //==============================================================================================

    @Override
    public void onClick(View v)
    {
        // Saving, launching the home screen and finishing the activity all happen inside the
        // fragment's method.
        fragment.saveProfileAndGoHome();
    }
}
