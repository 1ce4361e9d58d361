package com.zaldarix.nch.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base fragment that holds a root view for its subclasses.
 */
public class BaseFragment extends Fragment
{
    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    // The fragment's root view
    protected View rootView;
}
