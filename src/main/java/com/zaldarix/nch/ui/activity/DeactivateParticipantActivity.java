/*
 * Screen for a participant who already has a study code. It reads the stored profile, titles the
 * action bar, gives Deactivate the stored code through DeactivateClickListener, and sends Cancel
 * home. Back and the toolbar home button both go to the home screen.
 */
package com.zaldarix.nch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.safety.R;

public class DeactivateParticipantActivity extends BaseActivity {
	private Button deactivateButton;
	private Button cancelButton;

	/**
	 * Package-visible, and loaded from UserPreferences in onCreate.
	 */
	Profile profile;

	public static Intent newIntent(Context context) {
		return new Intent(context, DeactivateParticipantActivity.class);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_deactivate_participant;
	}

	@Override
	protected String getScreenId() {
		return null;
	}

	@Override
	public void onBackPressed() {
		// Base handling closes an open drawer or finishes; openHome then always runs.
		super.onBackPressed();
		openHome();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		deactivateButton = (Button) findViewById(R.id.deactivate);
		cancelButton = (Button) findViewById(R.id.cancel);

		profile = UserPreferences.getInstance().getStoredProfile(this);
		// Read once here and captured by the deactivate listener, so later changes to the profile
		// do not reach it.
		String participantCode =  profile.getStudyId();

		// Assumes the layout has a toolbar; otherwise there is no support action bar and this call
		// would fail.
		getSupportActionBar().setTitle(getString(R.string.participant_code));

		deactivateButton.setOnClickListener(new DeactivateClickListener(this, participantCode));
		cancelButton.setOnClickListener(new DeactivateHomeClickListener(this));

		// Logged on every creation, including recreation after a configuration change.
		GoogleAnalyticsClient.getInstance().trackEventWithLabel("Menu_Nav", "Participant_Withdraw", null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				openHome();

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void trackFragment(String screenName, String screenClass) {
		firebaseAnalytics.setCurrentScreen(this, screenName, screenClass);
	}
}
