/*
 * Hosts RoomSelectionFragment either as a step of onboarding or as a normal screen. The launch
 * intent carries the mode: an onboarding intent includes age ranges, which are handed to the
 * fragment, while the normal intent has none. In onboarding mode the up button is off and back
 * goes to the previous screen; otherwise back and up both call openHome.
 */
package com.zaldarix.nch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.ui.fragment.RoomSelectionFragment;
import com.zaldarix.safety.R;

import java.io.Serializable;
import java.util.List;

public class RoomSelectionActivity extends BaseActivity {

    private boolean isOnboarding;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_room_selection;
    }

    @Override
    protected String getScreenId() {
        return null;
    }

    public static Intent newIntent(Context context) {
        return newOnboardingIntent(context, null);
    }

    public static Intent newOnboardingIntent(Context context, List<AgeRange> ageRanges) {
        Intent intent = new Intent(context, RoomSelectionActivity.class);
        // Onboarding mode is inferred from a non-null list, so newIntent passing null gives the
        // normal mode. The list must be Serializable at runtime for the cast to succeed.
        intent.putExtra("extraIsOnboarding", ageRanges != null);
        intent.putExtra("extraAgeRanges", (Serializable)ageRanges);
        return intent;
    }

    @Override
    public void onBackPressed() {
        if (isOnboarding) {
            super.onBackPressed();
        } else {
            openHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false, so an intent built without newOnboardingIntent opens the normal mode.
        isOnboarding = getIntent().getBooleanExtra("extraIsOnboarding", false);
        List<AgeRange> ageRanges = null;

        if (isOnboarding) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            GoogleAnalyticsClient.getInstance().trackPage("OnboardingStepSetRooms");
            ageRanges = (List<AgeRange>)getIntent().getSerializableExtra("extraAgeRanges");
        }

        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // ageRanges stays null outside onboarding, and in that case the fragment is created with
        // null.
        transaction.add(R.id.room_selection_fragment_container, RoomSelectionFragment.newInstance(ageRanges));
        transaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onboarding step name is reported on every resume, in either mode.
        trackFragment("OnboardingStepSetRooms", RoomSelectionFragment.class.getSimpleName());
    }


    @Override
    public void trackFragment(String fragmentTag, String fragmentName) {
        firebaseAnalytics.setCurrentScreen(this, fragmentTag, fragmentName);
    }


}
