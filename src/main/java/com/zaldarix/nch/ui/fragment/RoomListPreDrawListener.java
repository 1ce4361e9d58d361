/*
 * Reports each pre-draw pass of the room list's view tree to the fragment's listener and returns
 * true so the frame is drawn; the fragment's listener must be set, or this throws.
 */
package com.zaldarix.nch.ui.fragment;

import android.view.ViewTreeObserver;

class RoomListPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    final RoomListFragment fragment;

    //==============================================================================================
    // Methods
    //==============================================================================================

    RoomListPreDrawListener(RoomListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw()
    {
        // Called on every pass, not only the first.
        fragment.listener.onFragmentLoaded();
        return true;
    }
}
