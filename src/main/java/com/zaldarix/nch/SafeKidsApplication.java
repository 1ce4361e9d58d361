/*
 * Application subclass that builds the app-wide Dagger DataComponent, sets up analytics, push and
 * crash reporting in onCreate, and counts how many activities are in the foreground. Activities
 * call onActivityStarted when they start and scheduleActivityPause when they pause. When the count
 * goes from 0 to 1, onAppForegrounded reports the stored profile's age ranges. ActivityCounterTask
 * lowers the count half a second after a pause and calls onAppBackgrounded once it reaches zero.
 * getDataComponent returns null until onCreate has built the component.
 */
package com.zaldarix.nch;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.data.controller.DataController;
import com.zaldarix.nch.data.manager.ConfigurationManager;
import com.zaldarix.nch.data.manager.MissionManager;
import com.zaldarix.nch.data.manager.ProductManager;
import com.zaldarix.nch.data.manager.RoomManager;
import com.zaldarix.nch.ioc.DaggerDataComponent;
import com.zaldarix.nch.ioc.DataComponent;
import com.zaldarix.nch.ioc.DataModule;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.nch.push.ActiveUserPrefs;
import com.zaldarix.nch.push.AgeRangeKey;
import com.zaldarix.nch.push.AirshipManagerProvider;
import com.zaldarix.safety.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SafeKidsApplication extends Application {

    /**
     * Static so any class can reach the object graph through getDataComponent; it is assigned only
     * in onCreate.
     */
    private static DataComponent dataComponent;

    @Inject
    DataController mDataController;

    /**
     * Holds references to the singleton managers registered at the end of onCreate; entries are
     * only ever appended.
     */
    private ArrayList<Object> managers = new ArrayList<>();
    private GoogleAnalytics googleAnalytics;
    private Tracker tracker;
    /**
     * Number of started activities not yet counted as paused; package-visible so
     * ActivityCounterTask can lower it and clamp it at zero.
     */
    int activityCount;

    public static DataComponent getDataComponent() {
        return dataComponent;
    }

    /**
     * Sends one analytics event for each matching age range in the stored profile, always in the
     * fixed order below whatever the list order, so a range listed twice is still sent once. With
     * no stored profile or no age-range list, nothing is sent. Each event has category "Age",
     * action "App_Start_Age_Setting", the AgeRangeKey key as label and value 1.
     */
    private void trackAgeRanges() {
        Profile profile = UserPreferences.getInstance().getStoredProfile(this);
        if (profile != null) {
            List<AgeRange> ageRanges = profile.getAgeRanges();
            if (ageRanges != null) {
                if (ageRanges.contains(AgeRange.EXPECTING)) {
                    // The label comes from the AgeRangeKey looked up by the AgeRange's string
                    // form.
                    String ageKey = AgeRangeKey.valueOf(AgeRange.EXPECTING.toString()).getKey();
                    GoogleAnalyticsClient.getInstance().trackEventWithLabelAndValue("Age", "App_Start_Age_Setting", ageKey, 1L);
                }

                if (ageRanges.contains(AgeRange.NEWBORN)) {
                    String ageKey = AgeRangeKey.valueOf(AgeRange.NEWBORN.toString()).getKey();
                    GoogleAnalyticsClient.getInstance().trackEventWithLabelAndValue("Age", "App_Start_Age_Setting", ageKey, 1L);
                }

                if (ageRanges.contains(AgeRange.INFANT)) {
                    String ageKey = AgeRangeKey.valueOf(AgeRange.INFANT.toString()).getKey();
                    GoogleAnalyticsClient.getInstance().trackEventWithLabelAndValue("Age", "App_Start_Age_Setting", ageKey, 1L);
                }

                if (ageRanges.contains(AgeRange.TODDLER)) {
                    String ageKey = AgeRangeKey.valueOf(AgeRange.TODDLER.toString()).getKey();
                    GoogleAnalyticsClient.getInstance().trackEventWithLabelAndValue("Age", "App_Start_Age_Setting", ageKey, 1L);
                }

                if (ageRanges.contains(AgeRange.CHILD)) {
                    String ageKey = AgeRangeKey.valueOf(AgeRange.CHILD.toString()).getKey();
                    GoogleAnalyticsClient.getInstance().trackEventWithLabelAndValue("Age", "App_Start_Age_Setting", ageKey, 1L);
                }

                if (ageRanges.contains(AgeRange.TWEEN)) {
                    String ageKey = AgeRangeKey.valueOf(AgeRange.TWEEN.toString()).getKey();
                    GoogleAnalyticsClient.getInstance().trackEventWithLabelAndValue("Age", "App_Start_Age_Setting", ageKey, 1L);
                }
            }
        }
    }

    private void initAnalytics() {
        GoogleAnalyticsClient.getInstance().initializeAnalytics(this);
    }

    final void onAppBackgrounded() {
    }

    private void onAppForegrounded() {
        trackAgeRanges();
    }

    protected void registerManager(Object manager) {
        managers.add(manager);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files can load once onCreate and the libraries it starts need them.
        androidx.multidex.MultiDex.install(base);
    }

    /**
     * Called when an activity pauses. The decrement is delayed 500 ms so that an activity starting
     * within that window raises the count first. Example: the count is 1, A pauses, and B starts
     * 200 ms later, making it 2; the task then lowers it to 1, so onAppBackgrounded is not called.
     */
    public void scheduleActivityPause() {
        // The no-argument Handler binds to the calling thread's Looper, so the caller needs one,
        // and the task later runs on that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new ActivityCounterTask(this), 500);
    }

    /**
     * Only the step from 0 to 1 counts as coming to the foreground; later starts just raise the
     * count.
     */
    public void onActivityStarted() {
        ++activityCount;
        if (activityCount == 1) {
            onAppForegrounded();
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();

        //Google analytics init
        googleAnalytics = GoogleAnalytics.getInstance(this);
        tracker = googleAnalytics.newTracker(R.string.google_analytics_id);

        activityCount = 0;
        /* Dependency Injection Code */
        dataComponent = DaggerDataComponent.builder()
                .dataModule(new DataModule(this))
                .build();
        // Must follow build, since it fills mDataController from the component just created.
        dataComponent.inject(this);

        //Initialize Google Analytics Client
        initAnalytics();

        //Initialize Push Manager
        AirshipManagerProvider.getManager().initialize(this);
        ActiveUserPrefs.getInstance().initialize(this);

        // Registration comes after the push manager and ActiveUserPrefs were initialized just
        // above.
        registerManager(AirshipManagerProvider.getManager());
        registerManager(ActiveUserPrefs.getInstance());
        registerManager(MissionManager.getInstance());
        registerManager(ProductManager.getInstance());
        registerManager(RoomManager.getInstance());
        registerManager(ConfigurationManager.getInstance());

        // Crash reporting is started last, after every other setup step.
        Fabric.with(this, new Crashlytics());
    }
}
