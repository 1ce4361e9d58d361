/*
 * Hosts the fire drill "what's next" screen in a single fragment container and swaps in the smoke
 * alarm tips when that fragment calls showSafetyTips. The first fragment is added only on a fresh
 * start. The tips fragment goes on the back stack, so back returns to the what's next fragment.
 */
package com.zaldarix.nch.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.zaldarix.nch.ui.fragment.FireDrillSmokeAlarmTipsFragment;
import com.zaldarix.nch.ui.fragment.FireDrillWhatsNextFragment;
import com.zaldarix.safety.R;

public class FireDrillWhatsNextActivity extends BaseActivity implements FireDrillWhatsNextFragment.ShowSafetyTipsListener {

  private final String backStackTag = "fragmentTransactionShowSafetyTips";

  @Override
  protected String getScreenId() {
    return null;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_fire_drill_whats_next;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    // A recreated activity gets its fragments back from the fragment manager.
    if (savedInstanceState == null) {
      fragmentTransaction.add(R.id.fire_drill_whats_next_fragment_container, FireDrillWhatsNextFragment.newInstance());
    }

    fragmentTransaction.commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void showSafetyTips() {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    // Custom animations apply only to operations added after this call, so it must come before
    // replace; the pop pair plays when back reverses the transaction.
    fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

    fragmentTransaction.replace(R.id.fire_drill_whats_next_fragment_container, FireDrillSmokeAlarmTipsFragment.newInstance());

    // The back-stack entry makes back undo the replace instead of closing the activity.
    fragmentTransaction.addToBackStack(backStackTag);

    fragmentTransaction.commit();
  }

  @Override
  public void trackFragment(String screenName, String screenClass) {
    firebaseAnalytics.setCurrentScreen(this, screenName, screenClass);
  }
}
