/*
 * The age ranges picked in AgeSelectionFragment are kept here and shared with it through
 * AgeSelectedListener, as one live list. During onboarding the list starts empty, Done hands it to
 * room selection, and back only shows a warning dialog. Opened from settings, the list comes from
 * the stored profile, is written back on every pause and pushed to analytics, and back goes home
 * once at least one range is picked.
 */
package com.zaldarix.nch.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.nch.ui.fragment.AgeSelectionFragment;
import com.zaldarix.safety.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the {@link AgeSelectionFragment}. During onboarding, finishing the
 * selection continues to the room selection.
 */
public class AgeSelectionActivity extends BaseActivity implements AgeSelectionFragment.AgeSelectedListener {

	/**
	 * Intent extra key holding the onboarding flag; onCreate reads it with false as the default.
	 */
	private static final String EXTRA_IS_ON_BOARDING = "extraIsOnBoarding";

	private boolean fromOnboarding = false;

	/**
	 * Replaced in onCreate, either by a new empty list or by the stored profile's list.
	 */
	private List<AgeRange> selectedAgeRanges = new ArrayList<>();

	/**
	 * Creates an {@link Intent} for the {@link AgeSelectionActivity}.
	 *
	 * @param context the current {@link Context}
	 *
	 * @return the {@link Intent} set with proper parameters.
	 */
	public static Intent newIntent(Context context) {
		return newIntent(context, false);
	}

	/**
	 * Creates an {@link Intent} for the {@link AgeSelectionActivity}.
	 *
	 * @param context the current {@link Context}
	 * @param isOnboarding whether or not this Activity is shown
	 *                     as part of the onboarding
	 *
	 * @return the {@link Intent} set with proper parameters.
	 */
	public static Intent newIntent(Context context, boolean isOnboarding) {
		Intent intent = new Intent(context, AgeSelectionActivity.class);

		intent.putExtra(EXTRA_IS_ON_BOARDING, isOnboarding);

		return intent;
	}

	private boolean canProceed() {
		// Back may leave only outside onboarding and with at least one range picked. For example,
		// from settings with zero ranges this is false and the warning dialog shows. During
		// onboarding it is always false.
		return !fromOnboarding && (selectedAgeRanges.size() > 0);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_age_selection;
	}

	@Override
	public List<AgeRange> getSelectedAgeRanges() {
		// Returns the live list rather than a copy, so the fragment sees every later onAgeAdded
		// and onAgeRemoved change.
		return selectedAgeRanges;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getScreenId() {
		// No screen id is reported for this page.
		return null;
	}

	@Override
	public void onAgeAdded(AgeRange ageRange) {
		// Keeps each range at most once, even if the fragment reports the same one twice.
		if (!selectedAgeRanges.contains(ageRange)) {
			selectedAgeRanges.add(ageRange);
		}
	}

	@Override
	public void onAgeRemoved(AgeRange ageRange) {
		// Removing a range that is not in the list leaves the list unchanged.
		selectedAgeRanges.remove(ageRange);
	}

	@Override
	public void onBackPressed() {
		// Does not call BaseActivity.onBackPressed, so back never just closes a drawer here.
		if (canProceed()) {
			openHome();
		} else {
			DialogFragment dialogFragment = new AgeRequiredDialogFragment();

			dialogFragment.show(getSupportFragmentManager(), "dialogNoneShallPass");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fromOnboarding = getIntent().getBooleanExtra(EXTRA_IS_ON_BOARDING, false);

		if (fromOnboarding) {
			GoogleAnalyticsClient.getInstance().trackPage("OnboardingStepSetAge");

			// Onboarding ignores any ranges already in the stored profile.
			selectedAgeRanges = new ArrayList<>();

			// getSupportActionBar is non-null only if BaseActivity.setupToolbar found the toolbar.
			// The null check guards the calls below, which turn off the up button that
			// setupToolbar enabled.
			toolbar = (Toolbar) findViewById(R.id.toolbar);

			if (toolbar != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				getSupportActionBar().setHomeButtonEnabled(false);
			}
		} else {
			Profile profile = UserPreferences.getInstance().getStoredProfile(this);

			// Edits go straight into this profile list; onPause re-reads the stored profile and
			// saves the list into it.
			selectedAgeRanges = profile.getAgeRanges();
		}

		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			// Added only on first creation, because a recreated activity already has it. The
			// transaction is still committed even when it is empty.
			fragmentTransaction.add(R.id.age_selection_fragment_container, AgeSelectionFragment.newInstance(fromOnboarding));
		}
		fragmentTransaction.commit();
	}

	@Override
	public void onDonePressed() {
		// With nothing picked, Done does nothing. Outside onboarding the selection is saved by
		// onPause instead.
		if (fromOnboarding && (selectedAgeRanges.size() > 0)) {
			startActivity(RoomSelectionActivity.newOnboardingIntent(this, selectedAgeRanges));
			// Finishing removes this step from the back stack, so back from room selection does
			// not return here.
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up goes through onBackPressed, so it obeys the same canProceed rule as the back
				// key.
				onBackPressed();

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only the settings flow saves here; the onboarding selection travels in the
		// room-selection intent.
		if (!fromOnboarding) {
			UserPreferences userPreferences = UserPreferences.getInstance();
			Profile profile = userPreferences.getStoredProfile(this);

			profile.setAgeRanges(selectedAgeRanges);
			userPreferences.saveProfile(this, profile);

			// Runs after the save, so analytics reads the updated stored ranges.
			GoogleAnalyticsClient.getInstance().updateAgeRanges(getApplicationContext());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reports the onboarding screen name on every resume, in the settings flow too.
		firebaseAnalytics.setCurrentScreen(this, "OnboardingStepSetAge", null);
	}

	@Override
	public void trackFragment(String screenName, String screenClass) {
		firebaseAnalytics.setCurrentScreen(this, screenName, screenClass);
	}

	/**
	 * Public and static so the fragment manager can recreate it after a configuration change.
	 */
	public static class AgeRequiredDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setTitle(getString(R.string.settings_age_required_alert_title));
			builder.setMessage(getString(R.string.settings_age_required_alert_msg));

			// The OK button gets this fragment as the listener's argument.
			builder.setPositiveButton(getString(R.string.settings_okay), new AgeSelectionDismissListener(this));

			return builder.create();
		}
	}
}
