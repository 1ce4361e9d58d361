/*
 * Shows the fire-drill start screen. It inflates the landing layout and loads the current drill's
 * banner image with Picasso, but only when FireDrillManager holds a drill. It wires the start
 * button to FireDrillLandingStartClickListener, which opens the prepare pager. Every resume
 * records the same page name both with Google Analytics and with the hosting BaseActivity.
 */
package com.zaldarix.nch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.data.manager.FireDrillManager;
import com.zaldarix.nch.model.FireDrill;
import com.zaldarix.nch.ui.activity.BaseActivity;
import com.zaldarix.safety.R;

public class FireDrillLandingFragment extends BaseFragment{

    private ImageView headerImage;

    private Button drillButton;

    public static FireDrillLandingFragment newInstance(){
        return new FireDrillLandingFragment();
    }

    @Override
    public void onCreate( @Nullable final Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        // rootView is the field inherited from BaseFragment, so other code can reach the inflated
        // view through it.
        this.rootView = inflater.inflate( R.layout.fragment_fire_drill_landing, container, false );

        this.headerImage = this.rootView.findViewById( R.id.fire_drill_landing_header_image );
        this.drillButton = this.rootView.findViewById( R.id.fire_drill_button );

        final FireDrill currentFireDrill = FireDrillManager.getInstance().getFireDrill();

        // With no current drill, no image request is made and the header keeps whatever the layout
        // gives it.
        if (currentFireDrill != null) {
            final String url = currentFireDrill.getBannerImage();

            final RequestCreator imageRequestBuilder = Picasso.with( this.getContext() ).load( url );
            // fit() scales the image to the ImageView's measured size, so Picasso waits for layout
            // before loading. centerCrop() then fills that size without distortion, and dark gray
            // shows until the image arrives.
            imageRequestBuilder.fit();
            imageRequestBuilder.centerCrop();
            imageRequestBuilder.placeholder( R.color.dark_gray );
            imageRequestBuilder.into(this.headerImage);
        }

        this.drillButton.setOnClickListener( new FireDrillLandingStartClickListener( this ) );

        return this.rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        //Track Analytics
        GoogleAnalyticsClient.getInstance().trackPage( "HFD01Start" );
        ((BaseActivity) this.getActivity()).trackFragment( "HFD01Start", FireDrillLandingFragment.class.getSimpleName() );

    }



}
