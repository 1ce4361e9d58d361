/*
 * Shows one text screen whose body is ConfigurationManager's about-hospital copy, in the layout
 * BaseActivity inflates from getLayoutResId. Both the back key and the toolbar home button leave
 * it by going to the home screen.
 */
package com.zaldarix.nch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.zaldarix.nch.data.manager.ConfigurationManager;
import com.zaldarix.safety.R;

public class AboutHospitalActivity extends BaseActivity {

	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, AboutHospitalActivity.class);

		// CLEAR_TOP reuses an instance already on the back stack and closes the activities above
		// it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		return intent;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_about_hospital;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getScreenId() {
		// Screen id reported for this page through BaseActivity.
		return "6";
	}

	@Override
	public void onBackPressed() {
		// The base handling runs first, closing an open drawer or finishing. openHome then still
		// runs, so back reaches home even when it only closed the drawer.
		super.onBackPressed();
		openHome();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView content = (TextView) findViewById(R.id.content);
		content.setText(ConfigurationManager.getInstance().getAboutNchCopy());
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
