/*
 * Hosts the onboarding steps in a ViewPager, with five indicator dots and a skip button. Page
 * changes go to OnboardingPageChangeListener, which updates the indicators, skip button, analytics
 * and step fragments through the package-private fields here. InitialPageSelectRunnable passes it
 * the starting page after a delay. The skip button runs OnboardingAgreeClickListener, which calls
 * showAgreeButtons and then shows the agree step on the current fragment.
 */
package com.zaldarix.nch.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zaldarix.nch.ui.adapter.OnboardingPagerAdapter;
import com.zaldarix.nch.ui.fragment.OnboardingStepFragment;
import com.zaldarix.safety.R;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingActivity extends AppCompatActivity implements OnboardingStepFragment.OnBoardingStepFragmentListener {

    Button skipButton;
    ViewPager viewPager;
    private View indicators;
    List<View> indicatorViews = new ArrayList<>();

    /**
     * -1 means no page has been selected yet; the page change listener resets the previous page's
     * background only when this is 0 or more.
     */
    int currentPage = -1;

    OnboardingPagerAdapter pagerAdapter;

    private FirebaseAnalytics analytics;
    /**
     * Created when the activity is constructed, before setupViewPager registers it and before the
     * delayed task reads it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new OnboardingPageChangeListener(this);

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // ViewPager does not call onPageSelected for the page it shows first, so the starting page
        // is reported separately by the delayed task below.
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Report the initial page to the page change listener after a delay
        viewPager.postDelayed(new InitialPageSelectRunnable(this), 500);

    }

    private View.OnClickListener skipClickListener = new OnboardingAgreeClickListener(this);

    public void trackScreen(String fragmentTag, String fragmentClass) {
        analytics.setCurrentScreen(this, fragmentTag, fragmentClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_on_boarding);
        analytics = FirebaseAnalytics.getInstance(this);
        skipButton = (Button) findViewById(R.id.skip_button);
        skipButton.setOnClickListener(skipClickListener);
        indicators = findViewById(R.id.indicators);

        // Looks up the views tagged indicator_0 to indicator_4, so the count 5 must match the tags
        // in the layout. Dot 0 starts selected to match the pager's first page.
        for (int i = 0; i < 5; i++) {
            String indicatorName = "indicator_" + i;
            indicatorViews.add(indicators.findViewWithTag(indicatorName));
        }
        indicatorViews.get(0).setSelected(true);

        // Runs after the indicators are collected, because the page listener it registers indexes
        // indicatorViews.
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void hideSkipButton() {
        skipButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showAgreeButtons() {
        viewPager.setEnabled(false);
        indicators.setVisibility(View.INVISIBLE);
        hideSkipButton();
    }

    @Override
    public void trackFragment(String screenName, String screenClass) {
        analytics.setCurrentScreen(this, screenName, screenClass);
    }

}
