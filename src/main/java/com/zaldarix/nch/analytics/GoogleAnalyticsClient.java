/*
 * Sends the app's analytics to Google Analytics and Firebase together. Each event method builds a
 * Google Analytics hit and also logs a Firebase "GA_event" event with the same category and
 * action; trackPage sends only the screen view. A single eagerly created instance caches the
 * user's age range flags, study enrollment flag and participant ID as strings. Every event hit
 * attaches these as custom dimensions and rewrites them as Firebase user properties.
 * initializeAnalytics must run before any other call, because it creates both clients that every
 * sending method dereferences. handleSessionStart fills the cache from the stored profile and
 * opens a session once, while updateAgeRanges and updateParticipantStudyId refresh it without
 * sending anything, so new values appear on the next hit.
 */
package com.zaldarix.nch.analytics;

import static com.zaldarix.nch.analytics.AnalyticsHelper.GA_CUSTOM_DIMENSION_CHILD;
import static com.zaldarix.nch.analytics.AnalyticsHelper.GA_CUSTOM_DIMENSION_ENROLLED_INDEX;
import static com.zaldarix.nch.analytics.AnalyticsHelper.GA_CUSTOM_DIMENSION_EXPECTING_PARENT;
import static com.zaldarix.nch.analytics.AnalyticsHelper.GA_CUSTOM_DIMENSION_INFANT;
import static com.zaldarix.nch.analytics.AnalyticsHelper.GA_CUSTOM_DIMENSION_MISSION_INDEX;
import static com.zaldarix.nch.analytics.AnalyticsHelper.GA_CUSTOM_DIMENSION_NEW_BORN;
import static com.zaldarix.nch.analytics.AnalyticsHelper.GA_CUSTOM_DIMENSION_PARTICIPANT_ID_INDEX;
import static com.zaldarix.nch.analytics.AnalyticsHelper.GA_CUSTOM_DIMENSION_ROOM_INDEX;
import static com.zaldarix.nch.analytics.AnalyticsHelper.GA_CUSTOM_DIMENSION_TEEN;
import static com.zaldarix.nch.analytics.AnalyticsHelper.GA_CUSTOM_DIMENSION_TIP_INDEX;
import static com.zaldarix.nch.analytics.AnalyticsHelper.GA_CUSTOM_DIMENSION_TODDLER;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.model.Profile;
import com.zaldarix.safety.R;

import java.util.List;
import java.util.Map;

public class GoogleAnalyticsClient {

    private static final String TAG = "GoogleAnalyticsClient";

    /**
     * Created when the class loads, so getInstance never returns null. The tracker clients inside
     * it stay null until initializeAnalytics runs.
     */
    private static GoogleAnalyticsClient instance = new GoogleAnalyticsClient();
    /**
     * Each age flag holds "1" when the stored profile lists that range and "0" otherwise. The
     * flags stay null until handleSessionStart or updateAgeRanges finds a non-empty range list,
     * and until then every event hit passes null for them.
     */
    private String expectingParentsSelected;
    private String newBornSelected;
    private String infantSelected;
    private String toddlerSelected;
    private String childSelected;
    private String teenSelected;
    /**
     * "1" when the profile has a non-empty study ID, "0" otherwise. It is set by
     * updateParticipantStudyId, and by handleSessionStart only when the profile also has age
     * ranges.
     */
    private String enrolledInStudy;
    /**
     * Set to an empty string rather than null once handleSessionStart or updateParticipantStudyId
     * has run, so a missing ID never carries over an earlier one.
     */
    private String participantStudyID;
    /**
     * Guards handleSessionStart. It is never reset, so later calls return at once even after the
     * profile changes.
     */
    private boolean mSessionStarted = false;

    /**
     * Both clients stay null until initializeAnalytics runs, and every sending method dereferences
     * them.
     */
    private Tracker mTracker;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Private, so getInstance is the only way to reach the shared cached state.
     */
    private GoogleAnalyticsClient() {

    }

    public static GoogleAnalyticsClient getInstance() {
        return instance;
    }

    /**
     * Must run before handleSessionStart, trackPage and every trackEvent variant. Calling it again
     * replaces the tracker with a new one built from the same configuration; the cached age and
     * study values are kept.
     */
    public void initializeAnalytics(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // The tracker's configuration comes from the global_tracker XML resource, not from code.
        mTracker = analytics.newTracker(R.xml.global_tracker);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void handleSessionStart(Context context) {
        // Without this check, every call would send another new-session hit.
        if (mSessionStarted) return;

        Profile storedProfile = UserPreferences.getInstance().getStoredProfile(context);
        // If the list is null or empty, the age flags and the enrollment flag keep whatever they
        // held before, which is null on the first call.
        List<AgeRange> ranges = storedProfile.getAgeRanges();
        if (ranges != null && ranges.size() > 0) {
            // For example, ranges [INFANT, CHILD] set the six flags, in order, to "0", "0", "1",
            // "0", "1", "0".
            expectingParentsSelected = ranges.contains(AgeRange.EXPECTING) ? "1" : "0";
            newBornSelected = ranges.contains(AgeRange.NEWBORN) ? "1" : "0";
            infantSelected = ranges.contains(AgeRange.INFANT) ? "1" : "0";
            toddlerSelected = ranges.contains(AgeRange.TODDLER) ? "1" : "0";
            childSelected = ranges.contains(AgeRange.CHILD) ? "1" : "0";
            // The teen flag comes from AgeRange.TWEEN; no other range sets it.
            teenSelected = ranges.contains(AgeRange.TWEEN) ? "1" : "0";

            String studyId = storedProfile.getStudyId();
            enrolledInStudy = TextUtils.isEmpty(studyId) ? "0" : "1";
        }

        // Reset first so that a profile without a study ID sends an empty string, not an ID left
        // from an earlier update.
        participantStudyID = "";
        if (storedProfile.getStudyId() != null && storedProfile.getStudyId().length() > 0) {
            participantStudyID = storedProfile.getStudyId();
        }
        // setNewSession marks this screen view as the start of a new Google Analytics session. The
        // hit carries the full set of age and study dimensions.
        mTracker.send(new HitBuilders.ScreenViewBuilder()
             .setNewSession()
             .setCustomDimension(GA_CUSTOM_DIMENSION_EXPECTING_PARENT, expectingParentsSelected)
             .setCustomDimension(GA_CUSTOM_DIMENSION_NEW_BORN, newBornSelected)
             .setCustomDimension(GA_CUSTOM_DIMENSION_INFANT, infantSelected)
             .setCustomDimension(GA_CUSTOM_DIMENSION_TODDLER, toddlerSelected)
             .setCustomDimension(GA_CUSTOM_DIMENSION_CHILD, childSelected)
             .setCustomDimension(GA_CUSTOM_DIMENSION_TEEN, teenSelected)
             .setCustomDimension(GA_CUSTOM_DIMENSION_ENROLLED_INDEX, enrolledInStudy)
             .setCustomDimension(GA_CUSTOM_DIMENSION_PARTICIPANT_ID_INDEX, participantStudyID)
             .build());

        //User values
        mFirebaseAnalytics.setUserProperty("expecting_parent",expectingParentsSelected);
        mFirebaseAnalytics.setUserProperty("new_born",newBornSelected);
        mFirebaseAnalytics.setUserProperty("infant",infantSelected);
        mFirebaseAnalytics.setUserProperty("toddler",toddlerSelected);
        mFirebaseAnalytics.setUserProperty("child",childSelected);
        mFirebaseAnalytics.setUserProperty("teen",teenSelected);
        mFirebaseAnalytics.setUserProperty("enrolled_index",enrolledInStudy);
        mFirebaseAnalytics.setUserProperty("participant_id_index",participantStudyID);

        // Set only after both sends, so if either one throws, the next call tries again.
        mSessionStarted = true;

       Log.i(TAG, "Analytic event dump: new session started");
    }

    /**
     * This is the method to track a new view in the app. This will sum up the view
     * it was already seen previously.
     *
     * @param trackedView The name of the app view or page to keep track of.
     */
    public void trackPage(String trackedView) {
        // Sends only a Google Analytics screen view, with no Firebase event and no age or study
        // dimensions. "&cd" is the screen name field of the hit, and spaces are removed, so "Home
        // Screen" is recorded as "HomeScreen".
        mTracker.send(new HitBuilders.ScreenViewBuilder()
            .set("&cd", trackedView.replace(" ",""))
             .build());

        Log.i(TAG,"Analytic event dump: track page [" + trackedView.replace(" ","") + "]");
    }

    public void trackEvent(String eventCategory, Map<String, Object> map) {
        HitBuilders.EventBuilder trackingBuilder = new HitBuilders.EventBuilder();
        // Build and send an Event.
        trackingBuilder.setCategory(eventCategory);

        // Precondition: map is non-null and holds a non-null entry under ACTION_PARAM, because
        // toString is called here before any null check. The AnalyticsHelper builders always
        // supply such an entry.
        String eventAction = map.get(AnalyticsHelper.ACTION_PARAM).toString();
        trackingBuilder.setAction(eventAction);

        String room = "";
        String mission = "";
        String tip = "";

        Bundle eventBundle = new Bundle();
        eventBundle.putString("action", eventAction);
        eventBundle.putString("category", eventCategory);

        // The Firebase event carries only the action and category. Room, section and tip reach
        // Firebase only as the user properties set below, and those keep their last value when a
        // later map lacks the key.
        mFirebaseAnalytics.logEvent("GA_event", eventBundle);

        // Each optional entry is skipped when absent or null. When present, its spaces are
        // removed, e.g. a room of "Living Room" goes to dimension 8 and room_index as
        // "LivingRoom".
        if (map != null && map.get(AnalyticsHelper.ROOM_PARAM) != null) {
            room = map.get(AnalyticsHelper.ROOM_PARAM).toString();
            room = room.replace(" ","");
            trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_ROOM_INDEX, room );
            mFirebaseAnalytics.setUserProperty("room_index",room);
        }

        // The section entry goes to dimension 9 and to the mission_index user property.
        if (map != null && map.get(AnalyticsHelper.MISSION_PARAM) != null) {
            mission = map.get(AnalyticsHelper.MISSION_PARAM).toString();
            mission = mission.replace(" ", "");
            trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_MISSION_INDEX, mission);
            mFirebaseAnalytics.setUserProperty("mission_index",mission);
        }

        // Present only when the builder added it; getShareParameters, for example, always sets it
        // to SocialShare.
        if (map != null && map.get(AnalyticsHelper.PREVENT_PARAM) != null) {
            tip = map.get(AnalyticsHelper.PREVENT_PARAM).toString();
            tip = tip.replace(" ","");
            trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_TIP_INDEX, tip);
            mFirebaseAnalytics.setUserProperty("tip_index",tip);
        }

        // The cached profile values attach to every event hit. They reflect the last
        // handleSessionStart or update call, not the stored profile at send time.
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_EXPECTING_PARENT, expectingParentsSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_NEW_BORN, newBornSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_INFANT, infantSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_TODDLER, toddlerSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_CHILD, childSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_TEEN, teenSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_ENROLLED_INDEX, enrolledInStudy);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_PARTICIPANT_ID_INDEX, participantStudyID);

        //User values
        mFirebaseAnalytics.setUserProperty("expecting_parent",expectingParentsSelected);
        mFirebaseAnalytics.setUserProperty("new_born",newBornSelected);
        mFirebaseAnalytics.setUserProperty("infant",infantSelected);
        mFirebaseAnalytics.setUserProperty("toddler",toddlerSelected);
        mFirebaseAnalytics.setUserProperty("child",childSelected);
        mFirebaseAnalytics.setUserProperty("teen",teenSelected);
        mFirebaseAnalytics.setUserProperty("enrolled_index",enrolledInStudy);
        mFirebaseAnalytics.setUserProperty("participant_id_index",participantStudyID);



        // In this overload the hit is sent after the Firebase calls; the other trackEvent variants
        // send the Google Analytics hit first.
        mTracker.send(trackingBuilder.build());

        // Label and value stay empty in this log line because the map path sets neither.
        Log.i(TAG,"Analytic event dump: CAT[" + eventCategory + "] ACT[" + eventAction + "] LAB[] VAL[]");
    }

    /**
     * This method will track a generic event.
     *
     * @param category The category the event belongs to.
     * @param action The action that happened to the category.
     */
    public void trackEvent(String category, String action) {
        // Sends the same age and study dimensions as the map-based overload but no room, section
        // or tip, so dimensions 8 to 10 are left unset on this hit.
        HitBuilders.EventBuilder trackingBuilder = new HitBuilders.EventBuilder();
        // Build and send an Event.
        trackingBuilder.setCategory(category);
        trackingBuilder.setAction(action);

        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_EXPECTING_PARENT, expectingParentsSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_NEW_BORN, newBornSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_INFANT, infantSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_TODDLER, toddlerSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_CHILD, childSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_TEEN, teenSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_ENROLLED_INDEX, enrolledInStudy);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_PARTICIPANT_ID_INDEX, participantStudyID);

        mTracker.send(trackingBuilder.build());

        Bundle eventBundle = new Bundle();
        eventBundle.putString("action", action);
        eventBundle.putString("category", category);

        mFirebaseAnalytics.logEvent("GA_event", eventBundle);
        //User values
        mFirebaseAnalytics.setUserProperty("expecting_parent",expectingParentsSelected);
        mFirebaseAnalytics.setUserProperty("new_born",newBornSelected);
        mFirebaseAnalytics.setUserProperty("infant",infantSelected);
        mFirebaseAnalytics.setUserProperty("toddler",toddlerSelected);
        mFirebaseAnalytics.setUserProperty("child",childSelected);
        mFirebaseAnalytics.setUserProperty("teen",teenSelected);
        mFirebaseAnalytics.setUserProperty("enrolled_index",enrolledInStudy);
        mFirebaseAnalytics.setUserProperty("participant_id_index",participantStudyID);

        Log.i(TAG,"Analytic event dump: CAT[" + category + "] ACT[" + action + "]");
    }
    
    /**
     * This method will track a generic event.
     *
     * @param category The category the event belongs to.
     * @param action The action that happened to the category.
     * @param label The label for the event.
     */
    public void trackEventWithLabel(String category, String action, String label) {
    	// Differs from trackEvent(String, String) only by the label, which goes both to the hit
    	// and to the Firebase bundle under "label".
    	HitBuilders.EventBuilder trackingBuilder = new HitBuilders.EventBuilder();
        // Build and send an Event.
        trackingBuilder.setCategory(category);
        trackingBuilder.setAction(action);
        trackingBuilder.setLabel(label);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_EXPECTING_PARENT, expectingParentsSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_NEW_BORN, newBornSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_INFANT, infantSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_TODDLER, toddlerSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_CHILD, childSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_TEEN, teenSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_ENROLLED_INDEX, enrolledInStudy);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_PARTICIPANT_ID_INDEX, participantStudyID);

        mTracker.send(trackingBuilder.build());
        
        Bundle eventBundle = new Bundle();
        eventBundle.putString("action", action);
        eventBundle.putString("category", category);
        eventBundle.putString("label", label);

        mFirebaseAnalytics.logEvent("GA_event", eventBundle);
        //User values
        mFirebaseAnalytics.setUserProperty("expecting_parent",expectingParentsSelected);
        mFirebaseAnalytics.setUserProperty("new_born",newBornSelected);
        mFirebaseAnalytics.setUserProperty("infant",infantSelected);
        mFirebaseAnalytics.setUserProperty("toddler",toddlerSelected);
        mFirebaseAnalytics.setUserProperty("child",childSelected);
        mFirebaseAnalytics.setUserProperty("teen",teenSelected);
        mFirebaseAnalytics.setUserProperty("enrolled_index",enrolledInStudy);
        mFirebaseAnalytics.setUserProperty("participant_id_index",participantStudyID);

        Log.i(TAG,"Analytic event dump: CAT[" + category + "] ACT[" + action + "] LAB[" + label + "]");
    }

    /**
     * This method will track a generic event.
     *
     * @param category The category the event belongs to.
     * @param action The action that happened to the category.
     * @param label The label for the event.
     * @param value The count for the event
     */
    public void trackEventWithLabelAndValue(String category, String action, String label, long value) {
    	// The value is set as the hit's event value and stored as a long under "value" in the
    	// Firebase bundle. Because it is a primitive, a zero is sent as 0 rather than left out.
    	HitBuilders.EventBuilder trackingBuilder = new HitBuilders.EventBuilder();
        // Build and send an Event.
        trackingBuilder.setCategory(category);
        trackingBuilder.setAction(action);
        trackingBuilder.setLabel(label);
        trackingBuilder.setValue(value);

        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_EXPECTING_PARENT, expectingParentsSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_NEW_BORN, newBornSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_INFANT, infantSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_TODDLER, toddlerSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_CHILD, childSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_TEEN, teenSelected);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_ENROLLED_INDEX, enrolledInStudy);
        trackingBuilder.setCustomDimension(GA_CUSTOM_DIMENSION_PARTICIPANT_ID_INDEX, participantStudyID);

        mTracker.send(trackingBuilder.build());
        
        Bundle eventBundle = new Bundle();
        eventBundle.putString("action", action);
        eventBundle.putString("category", category);
        eventBundle.putString("label", label);
        eventBundle.putLong("value", value);

        mFirebaseAnalytics.logEvent("GA_event", eventBundle);
        //User values
        mFirebaseAnalytics.setUserProperty("expecting_parent",expectingParentsSelected);
        mFirebaseAnalytics.setUserProperty("new_born",newBornSelected);
        mFirebaseAnalytics.setUserProperty("infant",infantSelected);
        mFirebaseAnalytics.setUserProperty("toddler",toddlerSelected);
        mFirebaseAnalytics.setUserProperty("child",childSelected);
        mFirebaseAnalytics.setUserProperty("teen",teenSelected);
        mFirebaseAnalytics.setUserProperty("enrolled_index",enrolledInStudy);
        mFirebaseAnalytics.setUserProperty("participant_id_index",participantStudyID);

        Log.i(TAG,"Analytic event dump: CAT[" + category + "] ACT[" + action + "] LAB[" + label + "] VAL[" + value +"]");
    }
    
    /**
     * Refreshes only the six age flags from the stored profile and sends nothing; the next hit
     * carries the new values. A null or empty list leaves the previous flags unchanged, so
     * clearing all ranges does not reset them to "0".
     */
    public void updateAgeRanges(Context context) {
        Profile storedProfile = UserPreferences.getInstance().getStoredProfile(context);
        List<AgeRange> ranges = storedProfile.getAgeRanges();
        if (ranges != null && ranges.size() > 0) {
            expectingParentsSelected = ranges.contains(AgeRange.EXPECTING) ? "1" : "0";
            newBornSelected = ranges.contains(AgeRange.NEWBORN) ? "1" : "0";
            infantSelected = ranges.contains(AgeRange.INFANT) ? "1" : "0";
            toddlerSelected = ranges.contains(AgeRange.TODDLER) ? "1" : "0";
            childSelected = ranges.contains(AgeRange.CHILD) ? "1" : "0";
            teenSelected = ranges.contains(AgeRange.TWEEN) ? "1" : "0";
        } 
    }
    
    /**
     * Sets both study fields from the argument without reading the profile. For example, "ABC"
     * gives enrolled "1" and ID "ABC", while null or "" gives "0" and "". Nothing is sent until
     * the next hit.
     */
    public void updateParticipantStudyId(String studyId) {
        enrolledInStudy = TextUtils.isEmpty(studyId) ? "0" : "1";
        
        participantStudyID = "";
        if (studyId != null && studyId.length() > 0) {
            participantStudyID = studyId;
        }       
    }    

}
