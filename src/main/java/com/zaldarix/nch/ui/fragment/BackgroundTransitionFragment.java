/*
 * Serves as a base for fragments that cross-fade between two drawables. Each helper loads two
 * resource ids through the resources field, which a subclass must set first, wraps them in a
 * two-layer TransitionDrawable and installs it on the view. It keeps the drawable in a field so
 * the subclass can start or reverse the fade later.
 */
package com.zaldarix.nch.ui.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

public class BackgroundTransitionFragment extends BaseFragment
{
    //==============================================================================================
    // Instance Properties
    //==============================================================================================

    protected Resources resources;
    protected TransitionDrawable backgroundTransition;
    protected TransitionDrawable imageTransition;

    //==============================================================================================
    // Methods
    //==============================================================================================

    protected void setBackgroundTransition(View fragmentView, int fromId, int toId)
    {
        // Layer 0 shows until a transition runs and layer 1 is where it ends; each call replaces
        // the stored drawable, and nothing here starts the fade.
        Drawable[] bgDrawableArray = new Drawable[2];
        bgDrawableArray[0] = resources.getDrawable(fromId);
        bgDrawableArray[1] = resources.getDrawable(toId);
        backgroundTransition = new TransitionDrawable(bgDrawableArray);
        fragmentView.setBackground(backgroundTransition);
    }

    protected void setImageTransition(ImageView imageView, int fromId, int toId)
    {
        Drawable[] bgDrawableArray = new Drawable[2];
        bgDrawableArray[0] = resources.getDrawable(fromId);
        bgDrawableArray[1] = resources.getDrawable(toId);
        imageTransition = new TransitionDrawable(bgDrawableArray);
        imageView.setImageDrawable(imageTransition);
    }
}
