/*
 * Forwards a click on the age screen's done control to the owning fragment's listener as
 * onDonePressed.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.View;

class AgeDoneClickListener implements View.OnClickListener
{
    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    final AgeSelectionFragment fragment;

    //==============================================================================================
    // Constructor
    //==============================================================================================

    AgeDoneClickListener(AgeSelectionFragment fragment)
    {
        this.fragment = fragment;
    }

    //==============================================================================================
    // Methods
    //==============================================================================================

    @Override
    public void onClick(View v)
    {
        // The listener is read from the fragment at click time, not captured in the constructor,
        // so it must be set by the time the user can click; a null listener throws here.
        fragment.listener.onDonePressed();
    }
}
