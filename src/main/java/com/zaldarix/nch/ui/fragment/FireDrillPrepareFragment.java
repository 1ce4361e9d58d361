/*
 * Shows one page of fire-drill preparation steps. newInstance packs a FireDrill.Tips title,
 * analytics string and step list, plus a flag for the start button, into the fragment's arguments.
 * onCreate unpacks them into fields, and onCreateView fills numbered step views and shows or hides
 * the start button. The start button opens the drill timer through
 * FireDrillPrepareStartClickListener.
 */
package com.zaldarix.nch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldarix.nch.model.FireDrill;
import com.zaldarix.safety.R;

import java.util.ArrayList;

/**
 * Fragment that displays the fire drill prepare screen, which explains the parameters for practicing a fire drill.
 */
public class FireDrillPrepareFragment extends BaseFragment {

    private String title;
    private String analyticsString;
    private ArrayList<String> steps;
    private boolean showButton;


    /**
     * The argument keys written here must match the keys read back in onCreate.
     */
    public static FireDrillPrepareFragment newInstance( final FireDrill.Tips tips, final boolean showButtonCue ) {

        Bundle bundle = new Bundle();

        bundle.putString( "arg_title", tips.getTitle() );
        bundle.putString( "arg_analytics_string", tips.getAnalyticsString() );
        bundle.putStringArrayList( "arg_steps", tips.getTips() );
        bundle.putBoolean( "arg_show_button", showButtonCue );


        FireDrillPrepareFragment fragment = new FireDrillPrepareFragment();
        fragment.setArguments( bundle );
        return fragment;
    }

    @Override
    public void onCreate( @Nullable final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Without arguments, the page falls back to an empty title, no steps and a visible start
        // button.
        if( this.getArguments() != null ) {
            this.title = this.getArguments().getString( "arg_title" );
            this.analyticsString = this.getArguments().getString( "arg_analytics_string" );
            this.steps = this.getArguments().getStringArrayList( "arg_steps" );
            this.showButton = this.getArguments().getBoolean( "arg_show_button" );
        } else {
            this.title = "";
            this.analyticsString = "";
            this.steps = new ArrayList<>();
            this.showButton = true;
        }
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        final View fragmentView = inflater.inflate( R.layout.fragment_fire_drill_prepare, container, false );

        ( (TextView) fragmentView.findViewById( R.id.prepare_page_header ) ).setText( title );

        // Step views are found by name: step 1 goes to prepare_text_1, step 2 to prepare_text_2,
        // and so on. Three steps therefore fill prepare_text_1 to prepare_text_3, and the layout
        // must hold one such id for each step.
        int index = 1;

        for( String step : this.steps ) {
            final String stepId = "prepare_text_" + index;

            final TextView stepView = fragmentView.findViewById( this.getResources().getIdentifier( stepId, "id", getContext().getPackageName() ) );

            stepView.setText(step);

            // Only the views for existing steps are made visible; any others keep the visibility
            // set in the layout.
            stepView.setVisibility(View.VISIBLE);

            index++;
        }


        Button button = fragmentView.findViewById( R.id.start_fire_drill_button );

        // When the flag is false, the button is removed from layout with GONE and gets no click
        // listener.
        if( showButton ) {
            button.setText( getString( R.string.fire_drill_prepare_ready_to_practice_button_text ) );
            button.setOnClickListener(new FireDrillPrepareStartClickListener(this));

        } else {
            button.setVisibility( View.GONE );
        }


        return fragmentView;
    }
}
