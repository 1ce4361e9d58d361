/*
 * Pages through the fire drill tips as a swipeable carousel, with one fragment per tip from
 * FireDrillManager. onCreate builds all fragments up front, hands them to a FragmentPagerAdapter,
 * collects the page indicator views by tag and reports the first page. A page change listener then
 * receives the indicator list and this activity, and later pages can be reported through
 * trackPageAt.
 */
package com.zaldarix.nch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.data.manager.FireDrillManager;
import com.zaldarix.nch.model.FireDrill;
import com.zaldarix.nch.ui.fragment.FireDrillPrepareFragment;
import com.zaldarix.safety.R;

import java.util.ArrayList;
import java.util.List;

public class FireDrillPreparePagerActivity extends BaseActivity {

  private ViewPager viewPager;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_fire_drill_prepare_pager;
  }

  @Override
  protected String getScreenId() {
    return null;
  }

  public static Intent newIntent(Context context) {
    return new Intent(context, FireDrillPreparePagerActivity.class);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    viewPager = (ViewPager) findViewById(R.id.fire_drill_prepare_view_pager);

    List<Fragment> fragments = new ArrayList<>();

    FireDrill fireDrill = FireDrillManager.getInstance().getFireDrill();
    int count = 1;
    // count starts at 1 and is compared before it is incremented, so only the last tip is flagged:
    // with 3 tips the checks are 1==3, 2==3 and 3==3.
    for (FireDrill.Tips tip : fireDrill.getInfoList()) {
      fragments.add(FireDrillPrepareFragment.newInstance(tip, count++ == fireDrill.getInfoList().size()));
    }

    FireDrillPreparePagerActivity.TipsPagerAdapter adapter =
        new TipsPagerAdapter(getSupportFragmentManager(), fragments);

    viewPager.setAdapter(adapter);

    List<View> pageIndicatorList = new ArrayList<>();

    View pageIndicators = findViewById(R.id.fire_drill_prepare_view_pager_indicator);

    // The indicator layout must hold a view tagged "indicator_0", "indicator_1" and so on for each
    // tip; findViewWithTag returns null for a missing tag.
    for (int i=0; i < fragments.size(); i++) {
      String tag = "indicator_" + i;
      View indicator = pageIndicators.findViewWithTag(tag);
      pageIndicatorList.add(indicator);
    }

    // select the first item for the first page
    pageIndicatorList.get(0).setSelected(true);
    // send analytics request on carousal pager

    trackTipPage(0);

    // Added only after page 0 has been marked and reported above; the listener gets the same
    // indicator list that was just built.
    viewPager.addOnPageChangeListener(new FireDrillPageChangeListener(this, pageIndicatorList));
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

  /**
   * The tip is looked up again by position, so positions must follow the order the fragments were
   * built in.
   */
  private void trackTipPage(int position) {
    FireDrill fireDrill = FireDrillManager.getInstance().getFireDrill();

    String analyticsString = fireDrill.getInfoList().get(position).getAnalyticsString();

    // The same analytics string goes to Firebase as the screen name and to Google Analytics as
    // the page.
    trackFragment(analyticsString, FireDrillPrepareFragment.class.getSimpleName());
    GoogleAnalyticsClient.getInstance().trackPage(analyticsString);
  }

  /**
   * Static package-level entry point that lets other classes reach the private trackTipPage for a
   * page position.
   */
  static void trackPageAt(FireDrillPreparePagerActivity activity, int position) {
    activity.trackTipPage(position);
  }

  @Override
  public void trackFragment(String screenName, String screenClass) {
    firebaseAnalytics.setCurrentScreen(this, screenName, screenClass);
  }

  /**
   * Holds the prebuilt fragment list; getItem returns the existing instance for a position rather
   * than creating one, and the count follows the list size.
   */
  private class TipsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public List<Fragment> fragments;

    public TipsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
      super(fm);
      this.fragments = fragments;
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
      return fragments.get(i);
    }
  }
}
