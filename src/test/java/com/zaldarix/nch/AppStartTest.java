/*
 * Runs on AppTest, so the application is created while the content server is serving. It checks
 * that startup built the data component and that a tag added through AirshipManagerProvider
 * reaches the shared push manager. It then checks how many age-setting analytics events
 * foregrounding sends.
 */
package com.zaldarix.nch;

import com.urbanairship.UAirship;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.nch.push.AirshipManagerProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What SafeKidsApplication.onCreate sets up, and what coming to the foreground sends. */
public class AppStartTest extends AppTest {

    @Test
    public void startBuildsTheDataComponentAndSetsUpPush() {
        assertNotNull(SafeKidsApplication.getDataComponent().getDataController());

        // Adding the tag through the provider and reading it back from UAirship.shared() shows
        // that both reach the same push manager.
        AirshipManagerProvider.getManager().addTag("tag_from_test");

        assertTrue(UAirship.shared().getPushManager().getTags().contains("tag_from_test"));
    }

    @Test
    public void comingToTheForegroundSendsOneAgeEventPerStoredRange() {
        SafeKidsApplication app = (SafeKidsApplication) RuntimeEnvironment.getApplication();
        Profile profile = new Profile();
        profile.setAgeRanges(Arrays.asList(AgeRange.TODDLER, AgeRange.EXPECTING));
        UserPreferences.getInstance().saveProfile(app, profile);
        // The log is cleared after the profile is saved, so only logs from the starts below are
        // counted.
        ShadowLog.clear();

        // Two ranges are stored and the app is started twice; the count covers both calls together
        // and must be exactly 2.
        app.onActivityStarted();
        app.onActivityStarted();

        long ageEvents = ShadowLog.getLogsForTag("GAv4").stream()
                .filter(log -> log.msg.contains("App_Start_Age_Setting")).count();
        assertEquals(2, ageEvents);
    }
}
