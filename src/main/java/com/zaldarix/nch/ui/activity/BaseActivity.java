/*
 * Shared base for the app's screens. In onCreate it inflates the subclass layout, then sets up the
 * toolbar and, when the layout has one, the navigation drawer. Between onResume and onPause it is
 * registered on the EventBus. While it holds no NavigationConfig it posts a request, and the
 * response fills the drawer list with a click listener. It also provides navigation helpers that
 * start another screen and usually finish this one, the reset and push dialogs, and the app-level
 * resume/pause notifications.
 */
package com.zaldarix.nch.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zaldarix.nch.SafeKidsApplication;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.api.event.NavigationConfigRequest;
import com.zaldarix.nch.data.api.event.NavigationConfigResponse;
import com.zaldarix.nch.event.Event;
import com.zaldarix.nch.model.NavItem;
import com.zaldarix.nch.model.NavigationConfig;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.nch.push.AirshipManagerProvider;
import com.zaldarix.nch.ui.adapter.NavDrawerAdapter;
import com.zaldarix.safety.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Null when the subclass layout has no drawer_layout; the helpers that touch it without a
	 * check need a layout that has one.
	 */
	protected DrawerLayout drawerLayout;

	protected ListView drawerList;

	protected NavDrawerAdapter navAdapter;

	/**
	 * Created only together with drawerLayout; every use checks it for null.
	 */
	protected ActionBarDrawerToggle drawerToggle;

	/**
	 * The {@link NavigationConfig} part of the central configuration.
	 */
	protected NavigationConfig navigationConfig;

	private AdapterView.OnItemClickListener itemClickListener = new BaseNavItemClickListener(this);

	protected Toolbar toolbar;

	protected FirebaseAnalytics firebaseAnalytics;

	/**
	 * Needs toolbar to be set already, because the toggle is bound to it; onCreate calls
	 * setupToolbar first for that reason.
	 */
	private void setupDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		if (drawerLayout != null) {
			drawerList = (ListView) findViewById(R.id.nav_drawer);
			drawerToggle = new BaseDrawerToggle(this, this, drawerLayout, toolbar,
				R.string.toolbar_app_name, R.string.menu);

			drawerLayout.setDrawerListener(drawerToggle);
		}
	}

	private void setupToolbar() {
		// The action bar exists only when this view is found; subclasses check toolbar before
		// calling getSupportActionBar.
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		if (toolbar != null) {
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));

			setSupportActionBar(toolbar);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
	}

	private void populateNavigation() {
		if (drawerLayout != null) {
			// Items are removed from the list getNavItems returns.
			List<NavItem> navItems = navigationConfig.getNavItems();

			Profile profile = UserPreferences.getInstance().getStoredProfile(this);
			// Profiles that withdrew from the study lose the nav item with id "12". The loop stops
			// right after the removal, because going on with a for-each loop over a list that was
			// just changed would throw ConcurrentModificationException.
			if (profile.hasWithdrewFromStudy()) {
				for (NavItem navItem : navItems) {
					if ("12".equals(navItem.getId())) {
						navItems.remove(navItem);
						break;
					}
				}
			}

			navAdapter = new NavDrawerAdapter(this, navItems);

			drawerList.setAdapter(navAdapter);
			drawerList.setOnItemClickListener(itemClickListener);
		}
	}

	/**
	 * Needs a drawer in the layout; drawerLayout is used without a null check.
	 */
	protected void openWebView(Uri uri) {
		drawerLayout.closeDrawer(Gravity.LEFT);

		startActivity(WebViewActivity.newIntent(this, uri.toString()));
	}

	protected abstract int getLayoutResId();

	protected abstract String getScreenId();

	protected void openAboutHospital() {
		startActivity(AboutHospitalActivity.newIntent(this));

		finish();
	}

	protected void openAboutMakeSafeHappen() {
		startActivity(AboutMakeSafeHappenActivity.newIntent(this));

		finish();
	}

	protected void openAgeSelection() {
		Intent intent = AgeSelectionActivity.newIntent(this);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);

		finish();
	}

	protected void openHome() {
		Intent intent = HomeActivity.newIntent(this);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);

		finish();
	}

	protected void openParticipantEnrollment() {
		// TextUtils.isEmpty treats null and "" alike, so a profile with no study id goes to
		// enrollment and any other goes to deactivation.
		String studyId = UserPreferences.getInstance().getStoredProfile(this).getStudyId();
		boolean hasParticipationCode = !TextUtils.isEmpty(studyId);

		Intent intent = hasParticipationCode ? DeactivateParticipantActivity.newIntent(this)
			: EnrollParticipantActivity.newIntent(this);
		startActivity(intent);
		// Like showPushPrompt and closeDrawer, this assumes the layout has a drawer.
		drawerLayout.closeDrawer(drawerList);

		finish();
	}

	/**
	 * The only open helper here that does not finish the current activity.
	 */
	protected void openRoomSelection() {
		startActivity(RoomSelectionActivity.newIntent(this));
	}


	protected void closeDrawer() {
		drawerLayout.closeDrawer(drawerList);
	}

	@Override
	public void onBackPressed() {
		// isDrawerVisible also catches a drawer that is still sliding, so back closes it instead
		// of leaving the screen.
		if ((drawerLayout != null)
			&& (drawerLayout.isDrawerOpen(drawerList) || drawerLayout.isDrawerVisible(drawerList))) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only screens with a drawer have a toggle to update.
		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, where restored fragments already report their screens.
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		super.onCreate(savedInstanceState);

		// The layout must be set before the toolbar and drawer lookups below.
		setContentView(getLayoutResId());

		setupToolbar();
		setupDrawer();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();

		menuInflater.inflate(R.menu.menu_home, menu);

		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Event event) {
		if (event.getEventId() == NavigationConfigResponse.EVENT_ID) {
			NavigationConfigResponse navigationConfigResponse = (NavigationConfigResponse) event;

			// A response without data is ignored, and onResume will ask again.
			if (navigationConfigResponse.getData() != null) {
				navigationConfig = navigationConfigResponse.getData();

				populateNavigation();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				// Toggles the navigation drawer when the menu key is pressed and a drawer exists.

				if (drawerLayout != null) {
					// Toggles the drawer when a drawer exists; otherwise the key goes to the
					// default handling.
					if (drawerLayout.isDrawerOpen(drawerList)) {
						drawerLayout.closeDrawers();
					} else {
						drawerLayout.openDrawer(Gravity.LEFT);
					}
				} else {
					return super.onKeyDown(keyCode, event);
				}

				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home button first when present. The && binds before the ||, so
		// every other item falls through to super.
		return (drawerToggle != null)
			&& drawerToggle.onOptionsItemSelected(item)
			|| super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pairs with the register call in onResume, so events arrive only while this screen is in
		// the foreground.
		EventBus.getDefault().unregister(this);

		SafeKidsApplication safeKidsApplication = (SafeKidsApplication) getApplication();

		// Tells the application that a screen paused; onResume reports the matching start.
		safeKidsApplication.scheduleActivityPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (drawerToggle != null) {
			// Brings the drawer indicator in line with the drawer state after a restore.
			drawerToggle.syncState();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registering again requires the unregister in onPause to have run; EventBus rejects a
		// second registration of the same subscriber.
		EventBus.getDefault().register(this);

		if (navigationConfig == null) {
			// The response comes back through onEventMainThread.
			EventBus.getDefault().post(new NavigationConfigRequest(3012873));
		}

		SafeKidsApplication safeKidsApplication = (SafeKidsApplication) getApplication();

		safeKidsApplication.onActivityStarted();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs at every start so the push manager can react to a Google Play services problem.
		AirshipManagerProvider.getManager().handleGooglePlayServicesError(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	protected void showResetConfirmation() {
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.confirmation_app_reset)
			.setPositiveButton(android.R.string.yes, new ClearDataClickListener(this))
			.setNegativeButton(android.R.string.no, new NoOpClickListener(this))
			.create();

		dialog.show();
	}

	protected void showPushPrompt() {
		drawerLayout.closeDrawers();

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.push_dialog_title));
		builder.setMessage(getString(R.string.push_dialog_message));
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.push_dialog_positive_button), new PushEnableClickListener(this));
		builder.setNegativeButton(getString(R.string.push_dialog_negative_button), new PushDisableClickListener(this));
		builder.show();
	}

	/**
	 * Reports a screen view to Firebase Analytics.
	 *
	 * @param screenName the name of the screen
	 * @param screenClass the screen class to report with it
	 */
	public abstract void trackFragment(String screenName, String screenClass);
}
