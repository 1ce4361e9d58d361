package com.zaldarix.nch.ui.activity.fireDrill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zaldarix.nch.ui.activity.BaseActivity;
import com.zaldarix.nch.ui.fragment.FireDrillConfirmationFragment;
import com.zaldarix.nch.ui.fragment.FireDrillTimerFragment;
import com.zaldarix.nch.ui.fragment.PostFireDrillFragment;
import com.zaldarix.safety.R;

/**
 * Runs a fire drill in three steps that take turns in one container: the timer, then the result
 * of the drill, then the post-drill tips.
 */
public class FireDrillTimerActivity extends BaseActivity
        implements FireDrillTimerFragment.ConfirmationListener, FireDrillConfirmationFragment.PostDrillTipsListener {

    /**
     * Returns a new intent each time, so callers may set their own flags on it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, FireDrillTimerActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fire_drill_timer;
    }

    @Override
    protected String getScreenId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated, the fragment manager restores the step that was showing.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fire_drill_timer_fragment_container, FireDrillTimerFragment.newInstance());
            fragmentTransaction.commit();
        }
    }

    /**
     * The steps replace each other without a back stack, so back leaves the drill from any step.
     */
    private void showStep(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
        fragmentTransaction.replace(R.id.fire_drill_timer_fragment_container, fragment);
        // Committed now so the menu, prepared again below, sees the new step: the mute item goes
        // with the timer step.
        fragmentTransaction.commitNow();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showConfirmationScreen(int fireDrillState, String totalTimeString) {
        showStep(FireDrillConfirmationFragment.newInstance(fireDrillState, totalTimeString));
    }

    @Override
    public void showPostDrillTipsScreen(int fireDrillState) {
        // The value passed on is the drill result state (0 green, 1 orange, 2 red).
        showStep(PostFireDrillFragment.newInstance(fireDrillState));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fire_drill_timer, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item shows only while the timer step is showing, titled with what a tap does.
        FireDrillTimerFragment timerFragment = getTimerFragment();
        MenuItem muteItem = menu.findItem(R.id.action_mute);
        muteItem.setVisible(timerFragment != null);
        if (timerFragment != null) {
            muteItem.setTitle(timerFragment.isMuted() ? R.string.action_unmute_alarm : R.string.action_mute_alarm);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * @return The timer step, or null once another step has replaced it
     */
    private FireDrillTimerFragment getTimerFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fire_drill_timer_fragment_container);
        return fragment instanceof FireDrillTimerFragment ? (FireDrillTimerFragment) fragment : null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_mute:
                getTimerFragment().toggleMute();
                supportInvalidateOptionsMenu();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void trackFragment(String screenName, String screenClass) {
        firebaseAnalytics.setCurrentScreen(this, screenName, screenClass);
    }
}
