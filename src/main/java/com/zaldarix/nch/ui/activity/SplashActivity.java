package com.zaldarix.nch.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.api.event.DataConfigRequest;
import com.zaldarix.nch.data.api.event.DataConfigResponse;
import com.zaldarix.nch.data.manager.ConfigurationManager;
import com.zaldarix.nch.data.manager.FireDrillManager;
import com.zaldarix.nch.data.manager.MissionManager;
import com.zaldarix.nch.data.manager.ProductManager;
import com.zaldarix.nch.data.manager.PromotionalTileManager;
import com.zaldarix.nch.data.manager.RoomManager;
import com.zaldarix.nch.event.Event;
import com.zaldarix.nch.model.DataConfig;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.Room;
import com.zaldarix.nch.splash.SplashBackgrounds;
import com.zaldarix.safety.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The initial activity that displays the splash screen interface to the user as the app is loading its
 * current state. It will query for data and load the home screen once data has been retrieved. Deep links
 * will be resolved and displayed if applicable.
 */
public class SplashActivity extends Activity {

	public static final String TAG = "SplashActivity";
	/**
	 * Wall-clock time taken in onCreate. The splash delay is measured from here, so a pause longer
	 * than two seconds lets navigation happen at once on resume.
	 */
	private long startTimeMillis;
	
	/**
	 * The period to remain on the splash screen after data has loaded.
	 */
	private static final long SPLASH_DELAY_MILLIS = 2000;

	/**
	 * The current FirebaseAnalytics instance.
	 */
	private FirebaseAnalytics analytics;

	/**
	 * Whether feed data has been loaded and cached.
	 */
	private boolean dataLoaded = false;

	/**
	 * Whether a data request has been submitted.
	 */
	private boolean requestingData = false;

	/**
	 * The Handler for delayed navigation.
	 */
	private Handler handler = null;

	/**
	 * The Runnable for delayed navigation. Will fire at a set interval after the splash screen is created.
	 */
	private SplashDelayRunnable delayedNavigationRunnable = null;

	/**
	 * Returns the appropriate Intent based on the current deep link in the Intent.
	 * @return the appropriate Intent for the deep link data being displayed.
	 */
	private Intent resolveDeepLinkIntent() {

		Intent intent;

		// Only moveToNextScreen calls this, and only after hasDeepLinkData found a data Uri, so
		// uri is non-null here.
		Uri uri = getIntent().getData();
		// The host is lowercased, so matching ignores case: "HomeFireDrill" selects the same
		// branch as "homefiredrill".
		String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
		String pathId = "";
		if (!TextUtils.isEmpty(uri.getPath())) {
			// Every slash is removed, not just the leading one: "/12/" yields "12" and "/a/b"
			// yields "ab".
			pathId = uri.getPath().replace("/", "");
		}
		String missionId = "";
		// An opaque link such as "makesafe:home" has no query to read.
		if (uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("id"))) {
			// A stray '?' is stripped from the id value, so a value of "?42" becomes "42".
			missionId = uri.getQueryParameter("id").replace("?", "");
		}

		Room room;
		Mission mission;

		// Flag the fire drill for display on the home screen if the deep link's host is "homefiredrill"
		if (!TextUtils.isEmpty(host) && host.equals("homefiredrill")) {
			// Only the manager flag marks this link; the target is still the home screen.
			FireDrillManager.getInstance().setDisplayFireDrillDeepLink(true);
			intent = HomeActivity.newIntent(this);
		}
		// Flag the shopping list for display on the home screen if the deep link's host is "shoppinglist"
		else if (!TextUtils.isEmpty(host) && host.equals("shoppinglist")) {
			ProductManager.getInstance().setHasProductDeepLink(true);
			intent = HomeActivity.newIntent(this);
		}
		// If the host is "home" and there is an ID extracted from the path, show the room with the given ID
		else if (!TextUtils.isEmpty(host) && host.equals("home") && !TextUtils.isEmpty(pathId)) {
			// This is reached only after dataLoaded is set, so the managers already hold feed
			// data. An unknown room id falls back to home. An empty or unknown mission id falls
			// back to the room listing.
			room = RoomManager.getInstance().getRoomById(pathId);
			mission = MissionManager.getInstance().getMissionById(missionId);
			if (room != null) {
				// Check if a mission ID is present, and show that mission if it belongs to the extracted room
				if (!TextUtils.isEmpty(missionId) && mission != null && isMissionInRoom(room, mission)) {
					intent = MissionDetailActivity.createIntent(this, mission, room.getId(), room.getName(), room.getAnalyticsPrefix());
					// Otherwise only display the room's mission listing
				} else {
					intent = MissionListingActivity.newIntent(this, room, false, true);
				}
			} else {
				intent = HomeActivity.newIntent(this);
			}
		}
		// If the host is "home" without an ID, show the home interface
		else if (!TextUtils.isEmpty(host) && host.equals("home") && TextUtils.isEmpty(pathId)) {
			intent = HomeActivity.newIntent(this);
		}
		// If the host is "ageselection", show the age selection UI
		else if (!TextUtils.isEmpty(host) && host.equals("ageselection")) {
			intent = AgeSelectionActivity.newIntent(this, false);
		}
		// If the host is "roomselection", show the room selection UI
		else if (!TextUtils.isEmpty(host) && host.equals("roomselection")) {
			intent = RoomSelectionActivity.newIntent(this);
		}
		// If the host is "aboutmakesafehappen" show the about UI
		else if (!TextUtils.isEmpty(host) && host.equals("aboutmakesafehappen")) {
			intent = AboutMakeSafeHappenActivity.newIntent(this);
		}
		// If the host is "childrenhospital" show the about hospital UI
		else if (!TextUtils.isEmpty(host) && host.equals("childrenhospital")) {
			intent = AboutHospitalActivity.newIntent(this);
		}
		// If the host is "takeoursurvey" launch a URL for the survey
		else if (!TextUtils.isEmpty(host) && host.equals("takeoursurvey")) {
			String url = ConfigurationManager.getInstance().getSurveyUrl();
			intent = createWebViewIntent(Uri.parse(url));
		}
		// If the host is "contactus" launch the contact URL
		else if (!TextUtils.isEmpty(host) && host.equals("contactus")) {
			String url = ConfigurationManager.getInstance().getContactUrl();
			intent = createWebViewIntent(Uri.parse(url));
		}
		// If the host is "recalls" launch a URL for about recalls
		else if (!TextUtils.isEmpty(host) && host.equals("recalls")) {
			String url = ConfigurationManager.getInstance().getRecallsUrl();
			intent = createWebViewIntent(Uri.parse(url));
		}
		// If the host is "privacypolicy" launch a URL for about privacy
		else if (!TextUtils.isEmpty(host) && host.equals("privacypolicy")) {
			String url = ConfigurationManager.getInstance().getPrivacyPolicyUrl();
			intent = createWebViewIntent(Uri.parse(url));
		}
		// If the host is "terms" launch a URL for about terms
		else if (!TextUtils.isEmpty(host) && host.equals("terms")) {
			String url = ConfigurationManager.getInstance().getTermsUrl();
			intent = createWebViewIntent(Uri.parse(url));
		}
		// If the host is "participantcode" show the appropriate participant intent
		else if (!TextUtils.isEmpty(host) && host.equals("participantcode")) {
			intent = createParticipantIntent();
		}
		// Default operation is to show the homepage
		else {
			// Unrecognised hosts fall through to the home screen.
			intent = HomeActivity.newIntent(this);
		}

		return intent;
	}

	/**
	 * Creates an Intent to display content in a WebView for the specified Uri.
	 * @param uri the Uri of the content to display
	 * @return the newly constructed Intent
	 */
	private Intent createWebViewIntent(Uri uri) {
		return WebViewActivity.newIntent(this, uri.toString());
	}

	/**
	 * Tests whether the given mission belongs to the given room.
	 * @param room the room to check in for mission membership
	 * @param mission the mission to check for room membership
	 * @return {@code true} if the mission belongs to the given room, {@code false} otherwise.
	 */
	private boolean isMissionInRoom(Room room, Mission mission) {
		// Membership is by room id: the mission's id list must contain this room's id.
		return mission.getRoomIds().contains(room.getId());
	}

	/**
	 * Creates the Intent for launching the participant activity. Based on whether there is an existing participant code, the
	 * enrollment or deactivation interface will be launched.
	 * @return the newly constructed Intent
	 */
	private Intent createParticipantIntent() {
		// This runs only after moveToNextScreen found a stored profile. An empty or null study id
		// counts as not enrolled.
		boolean participantEnrolled = !TextUtils.isEmpty(UserPreferences.getInstance().getStoredProfile(this).getStudyId());
		if (participantEnrolled) {
			return DeactivateParticipantActivity.newIntent(this);
		}
		return EnrollParticipantActivity.newIntent(this);
	}

	/**
	 * Checks if the minimum wait time required for the splash screen has elapsed since the splash screen was created.
	 * @return {@code true} if enough time has elapsed for the splash screen to display, {@code false} otherwise.
	 */
	private boolean hasWaitedLongEnough() {
		// Example: created at 10,000 ms and now 11,500 ms gives 1,500 ms elapsed, under the 2,000
		// ms delay, so false.
		long elapsedMs = System.currentTimeMillis() - startTimeMillis;
		if (elapsedMs >= SPLASH_DELAY_MILLIS) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Determines whether the current Intent has any deep linked data.
	 * @return {@code true} if the current Intent is launching with deep linked data, {@code false} otherwise.
	 */
	private boolean hasDeepLinkData() {
		return getIntent().getData() != null;
	}

	/**
	 * Waits until the splash screen should display before opening the next UI.
	 */
	private void moveToNextScreenOrWait() {

		if (hasWaitedLongEnough()) {
			Log.v(TAG, "[moveToNextScreenOrWait] user has waited long enough on splash; continue to next appropriate activity");
		} else {
			long nowTimeMillis = System.currentTimeMillis();
			long elapsedMillis = nowTimeMillis - startTimeMillis;

			// Determine if the splash screen should display for additional period of time
			long msLeftToWait = SPLASH_DELAY_MILLIS - elapsedMillis;
			// Example: 1,500 ms elapsed leaves 500 ms to wait. A zero or negative result can occur
			// if the clock moved past the delay between this read and the earlier check, so
			// navigation proceeds at once.
			if (msLeftToWait > 0) {
				Log.v(TAG, "[moveToNextScreenOrWait] still need to wait " + msLeftToWait + "ms before continuing");

				// Remove the pending runnable first so the same instance is never queued twice.
				cancelDelayedNavigation();
				handler.postDelayed(delayedNavigationRunnable, msLeftToWait);
				return;
				// Something weird happened or the system lagged a bit. Just go to the next screen immediately.
			} else {
				Log.d(TAG, "[moveToNextScreenOrWait] ms left to wait=" + msLeftToWait + "; continue to next appropriate activity");
			}
		}

		moveToNextScreen();
	}

	/**
	 * Either opens the On Boarding UI or resolves the appropriate UI for handling the current deep link URI if applicable.
	 */
	private void moveToNextScreen() {
		cancelDelayedNavigation();

		// With no stored profile, onboarding comes first and any deep link is left unresolved.
		Intent intent;

		// Open the On Boarding UI
		if (UserPreferences.getInstance().getStoredProfile(getApplicationContext()) == null) {
			intent = new Intent(this, OnBoardingActivity.class);
		} else {
			// If a deep link is present, show the appropriate UI for the deep link
			if (hasDeepLinkData()) {
				intent = resolveDeepLinkIntent();
			}
			// Otherwise just show the home interface
			else {
				intent = HomeActivity.newIntent(this);
			}
		}

		startActivity(intent);
		// Finish so that back does not return to the splash screen.
		finish();
	}

	/**
	 * Removes the delayed navigation runnable from the handler.
	 */
	private void cancelDelayedNavigation() {
		handler.removeCallbacks(delayedNavigationRunnable);
	}

	/**
	 * Initializes this Activity's UI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		analytics = FirebaseAnalytics.getInstance(this);
		ImageView splashbg = findViewById(R.id.splash_bg);
		splashbg.setImageDrawable(SplashBackgrounds.getSplashBgDrawable(this));
		// Recorded just before the first post, so the queued runnable and hasWaitedLongEnough
		// measure from the same moment.
		startTimeMillis = System.currentTimeMillis();
		handler = new Handler();
		delayedNavigationRunnable = new SplashDelayRunnable(this);
		// Fires two seconds after creation but navigates only if data has loaded by then.
		// Otherwise the data response drives navigation.
		handler.postDelayed(delayedNavigationRunnable, SPLASH_DELAY_MILLIS);
	}

	/**
	 * When data has been received, handle success and failure conditions.
	 * @param event the event being responded to, for this Activity a {@link DataConfigResponse}.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Event event) {
		// Only the data config response is handled; other events on the bus are ignored.
		if (event.getEventId() == DataConfigResponse.EVENT_ID) {
			// Cleared so that a later onResume may request again.
			requestingData = false;
			DataConfigResponse response = (DataConfigResponse) event;
			if (!response.hasError()) {

				Log.v(TAG, "[onEventMainThread] Response did not have an error; data loaded");
				DataConfig model = response.getData();

				// Update the managers with the latest data from the newly loaded JSON.
				PromotionalTileManager.getInstance().setPromotionalTile(model.getPromotionalTile());
				FireDrillManager.getInstance().setFireDrill(model.getFireDrill());
				MissionManager.getInstance().setMissions(model.getMissionList());
				ProductManager.getInstance().setProducts(model.getProductList());
				RoomManager.getInstance().setRoomList(model.getRoomList());

				// Set before moving on so the queued runnable also navigates if it fires.
				dataLoaded = true;
				moveToNextScreenOrWait();
			} else {
				Log.v(TAG, "[onEventMainThread] Error with data response; show retry dialog to user");
				// On error the splash stays up. Retry posts a new request, and its response
				// re-enters this method; another error shows a new dialog.
				new AlertDialog.Builder(this)
						.setTitle(R.string.feed_error_dialog_title)
						.setMessage(R.string.feed_error_dialog_message)
						.setNegativeButton(R.string.retry, new SplashRetryClickListener(this))
						.show();
			}
		}
	}

	/**
	 * Override of onPause lifecycle method; unregister for EventBus events and clear the request data flag.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Events posted while unregistered are not delivered, so the flag is cleared to let
		// onResume send a fresh request.
		EventBus.getDefault().unregister(this);
		requestingData = false;
	}

	/**
	 * Override of onResume lifecycle method; register for EventBus events and check if data should be loaded or
	 * begin navigating through the UI.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Register before any request is posted so the response cannot arrive before this
		// subscriber listens.
		EventBus.getDefault().register(this);

		// Only the mission list decides whether data is present; rooms and products are not
		// checked.
		boolean hasData = !(MissionManager.getInstance().getAllMissions().isEmpty());
		// The flag keeps a second request from being posted while one is outstanding.
		if (!hasData && !requestingData) {
			Log.v(TAG, "[onResume] data not loaded; request data ");
			EventBus.getDefault().post(new DataConfigRequest(1419357971));
			requestingData = true;
		} else if (hasData) {
			Log.v(TAG, "[onResume] data already loaded");
			dataLoaded = true;
			moveToNextScreenOrWait();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Override of onStop lifecycle method; this will cancel any delayed navigation.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		// After a stop, navigation restarts only through onResume: immediately when data is
		// present, or when the response arrives.
		cancelDelayedNavigation();
	}

	/**
	 * Static Runnable class that is used to open the next UI after data load when the splash interface has finished delaying.
	 */
	private static class SplashDelayRunnable implements Runnable {

		/**
		 * The WeakReference to the Activity that manages this Runnable.
		 */
		private WeakReference<SplashActivity> activityRef;

		/**
		 * Constructor that provides the Activity that manages this Runnable.
		 * @param activity the Activity this Runnable is managing
		 */
		public SplashDelayRunnable(SplashActivity activity) {
			// Held weakly so a runnable still queued on the handler does not keep a destroyed
			// activity alive.
			this.activityRef = new WeakReference<>(activity);
		}

		/**
		 * Attempts to show the next screen after the splashscreen delay has expired.
		 */
		@Override
		public void run() {

			SplashActivity activity = activityRef.get();

			// Ensure activity is valid and not finishing before doing anything else.
			boolean isFinishing = activity == null ? false : activity.isFinishing();
			// A cleared reference or a finishing activity ends the run without navigating.
			if (activity == null || isFinishing) {
				Log.v(TAG, "[SplashDelayFinishedRunnable run] abort opening next activity; activity is null="
						+ String.valueOf(activity == null) + "  isFinishing=" + String.valueOf(isFinishing));
				return;
			}

			// Without data this does nothing. The later response calls moveToNextScreenOrWait,
			// which by then sees the delay has passed and navigates at once.
			if (activity.dataLoaded) {
				Log.v(TAG, "[SplashDelayFinishedRunnable run] Data loaded and user has waited long enough on splash; continue to next appropriate activity");
				activity.moveToNextScreen();
			} else {
				Log.v(TAG, "[SplashDelayFinishedRunnable run] Data not loaded.");
			}
		}
	}
}
