/*
 * Shows the fire-safety tips from the current FireDrill held by FireDrillManager. onCreate reads
 * the tips list and title and records the page with Google Analytics and the hosting BaseActivity,
 * using the analytics string from the same tips object. onCreateView then puts the title and up to
 * five tips into fixed text views. This relies on onCreate having loaded the list before the view
 * is built.
 */
package com.zaldarix.nch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.data.manager.FireDrillManager;
import com.zaldarix.nch.model.FireDrill;
import com.zaldarix.nch.ui.activity.BaseActivity;
import com.zaldarix.safety.R;

import java.util.List;

/*
Fragment to display the "Smoke Alarm Safety Tips" screen when user clicks "Fire Safety Tips" from the "What's Next?" screen
 */
public class FireDrillSmokeAlarmTipsFragment extends BaseFragment {

    /**
     * There are five fixed slots, so tips past the fifth are never shown.
     */
    private TextView headerText;
    private TextView safetyText1;
    private TextView safetyText2;
    private TextView safetyText3;
    private TextView safetyText4;
    private TextView safetyText5;

    private List<String> tips;
    private String title;


    public static FireDrillSmokeAlarmTipsFragment newInstance() {
        return new FireDrillSmokeAlarmTipsFragment();
    }

    @Override
    public void onCreate( @Nullable final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Nothing is null-checked here. The manager must already hold a drill with fire-safety
        // tips, and the tips list must be non-null because onCreateView calls size() on it.
        FireDrillManager fireDrillManager = FireDrillManager.getInstance();
        FireDrill fireDrill = fireDrillManager.getFireDrill();
        FireDrill.Tips fireSafetyTips = fireDrill.getFireSafetyTips();
        tips = fireSafetyTips.getTips();
        title = fireSafetyTips.getTitle();

        //Analytics Intialization and FRAGMENT NAVIGATION
        GoogleAnalyticsClient.getInstance().trackPage( fireSafetyTips.getAnalyticsString() );
        ( (BaseActivity) this.getActivity() ).trackFragment( fireSafetyTips.getAnalyticsString(),
                FireDrillSmokeAlarmTipsFragment.class.getSimpleName() );

    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        this.rootView = inflater.inflate( R.layout.fragment_fire_drill_smoke_alarm_tips, container, false);

        this.headerText = this.rootView.findViewById( R.id.prepare_page_header );
        this.safetyText1 = this.rootView.findViewById( R.id.safety_text_1 );
        this.safetyText2 = this.rootView.findViewById( R.id.safety_text_2 );
        this.safetyText3 = this.rootView.findViewById( R.id.safety_text_3 );
        this.safetyText4 = this.rootView.findViewById( R.id.safety_text_4 );
        this.safetyText5 = this.rootView.findViewById( R.id.safety_text_5 );

        // Slot n shows tip n-1 when the list has more than n-1 entries, and is hidden with GONE
        // otherwise. For example, three tips fill slots 1 to 3 and hide slots 4 and 5, and an
        // empty list hides all five.
        final int tipSize = this.tips.size();

        this.headerText.setText(this.title);

        if (tipSize > 0) {
            this.safetyText1.setText(this.tips.get(0));
        }
        else {
            this.safetyText1.setVisibility(View.GONE);
        }

        if (tipSize > 1) {
            this.safetyText2.setText(this.tips.get(1));
        }
        else {
            this.safetyText2.setVisibility(View.GONE);
        }

        if (tipSize > 2) {
            this.safetyText3.setText(this.tips.get(2));
        }
        else {
            this.safetyText3.setVisibility(View.GONE);
        }

        if (tipSize > 3) {
            this.safetyText4.setText(this.tips.get(3));
        }
        else {
            this.safetyText4.setVisibility(View.GONE);
        }

        if (tipSize > 4) {
            this.safetyText5.setText( this.tips.get(4) );
        }
        else {
            this.safetyText5.setVisibility(View.GONE);
        }


        return this.rootView;
    }

}
