/*
 * Holds the shared vocabulary of analytics names and the static builders that turn a user action
 * into a parameter map. Each builder puts a composed action name under the "Action" key and,
 * depending on the builder, a room, a section and a tip under "Room", "Section" and "Tip".
 * GoogleAnalyticsClient.trackEvent(String, Map) reads exactly those keys: it requires the action
 * entry, strips spaces from the others and forwards them as custom dimensions and user properties.
 * The integer constants are the custom dimension indexes that the client passes to the tracker.
 * The class keeps no state, so its methods can be called in any order.
 */
package com.zaldarix.nch.analytics;

import androidx.collection.ArrayMap;

import com.zaldarix.nch.model.Prevention;

import java.util.Map;

public class AnalyticsHelper {

	public static final String BANNER_ROOM_ACTION                   = "Room_Set_in_Banner";
	public static final String SHOP_FOR_SHOPPINGLIST_ACTION         = "Shop_For_ShoppingList";
	public static final String SHOP_FOR_ACTION                       = "Shop_For";
	public static final String SHOP_LABEL_PREFIX                     = "SHOP_";
	public static final String SHOP_FOR_AMAZON_ACTION                = "Shop_For_Amazon";
	public static final String SHARE_ACTION                          = "Share";
	public static final String CHECK_OFF_ACTION                      = "Check_Off";
	public static final String MARK_ALL_DONE_ACTION                  = "Mark_All_Done";
	public static final String REMINDER_ACTION                       = "Set_Reminder";
	public static final String ADD_CONTACT_ACTION                    = "Add_Contact";
	/**
	 * These four strings are the map keys written by the builders below and read back by
	 * GoogleAnalyticsClient.trackEvent(String, Map); if a key is renamed on only one side, that
	 * value silently drops out of the hit.
	 */
	public static final String ACTION_PARAM                          = "Action";
	public static final String MISSION_PARAM                         = "Section";
	public static final String ROOM_PARAM                            = "Room";
	public static final String PREVENT_PARAM                         = "Tip";
	public static final String FIRE_DRILL_CATEGORY                   = "HomeFireDrill";
	public static final String CHECKLIST_CATEGORY                    = "Checklist";
	public static final String SHOPPING_LIST_CATEGORY                = "ShoppingList";
	public static final String ROOM_CATEGORY                         = "Room";
	public static final String AGE_CATEGORY                          = "Age";
	public static final String MENU_NAV_CATEGORY                     = "Menu_Nav";
	/**
	 * The separator for every composed action name is a slash. For example, "Checklist" +
	 * SLASH + "Stove" gives "Checklist/Stove".
	 */
	public static final String SLASH                                 = "/";
	/**
	 * Appended directly to the category, with no SLASH, by getRoomCompleteParameters.
	 */
	public static final String ROOM_COMPLETE_POSTFIX                 = "_RoomComplete";
	public static final String ROOM_COMPLETE_ACTION                  = "Room_Complete";
	public static final String HOME_SCREEN                           = "HomeScreen";
	public static final String SHOPPING_LIST_SCREEN                  = "ShoppingList";
	public static final String FIRE_DRILL_GETTING_OUT_SAFELY_SCREEN  = "HFD03GettingOut";
	public static final String MENU_PARTICIPANT_ENROLL_ACTION        = "Participant_Enroll";
	public static final String MENU_PARTICIPANT_WITHDRAW_ACTION      = "Participant_Withdraw";
	public static final String MENU_PARTICIPANT_ENROLL_SUCCESS_ACTION = "Participant_Enroll_Success";
	public static final String MENU_PARTICIPANT_WITHDRAW_SUCCESS_ACTION = "Participant_Withdraw_Success";
	public static final String FIRE_DRILL_START_SCREEN               = "HFD01Start";
	public static final String FIRE_DRILL_WHATS_NEXT_SCREEN          = "HFDNextStep";
	public static final String FIRE_DRILL_WHAT_KIDS_NEED_TO_KNOW_SCREEN = "HFD02KidAdvice";
	public static final String FIRE_DRILL_SMOKE_ALARM_TIPS_SCREEN    = "HFDSmokeAlarms";
	public static final String FIRE_DRILL_CONFIRMATION_SUCCESS_SCREEN = "HFDDrillPos";
	public static final String FIRE_DRILL_CONFIRMATION_FAILURE_SCREEN = "HFDDrillNeg";
	public static final String FIRE_DRILL_POST_SUCCESS_SCREEN        = "HFDCompletePos";
	public static final String FIRE_DRILL_TIMER_SCREEN               = "HFD05Timer";
	public static final String FIRE_DRILL_POST_FAILURE_SCREEN        = "HFDCompleteNeg";
	/**
	 * Holds the same string as FIRE_DRILL_SOCIAL_SHARE_LABEL, so hits that use either label carry
	 * an identical label value.
	 */
	public static final String FIRE_DRILL_SET_REMINDER_LABEL         = "HFD_HFD_PracticeDrill";
	public static final String FIRE_DRILL_SAFE_MEETING_PLACE_SCREEN  = "HFD04SafeMeeting";
	public static final String FIRE_DRILL_SOCIAL_SHARE_LABEL         = "HFD_HFD_PracticeDrill";
	public static final String APP_START_AGE_SETTING_ACTION          = "App_Start_Age_Setting";
	public static final String ONBOARDING_AGE_ACTION                 = "Age_Set_in_Onboarding";
	public static final String ONBOARDING_ROOM_ACTION                = "Room_Set_in_Onboarding";
	public static final String SETTINGS_AGE_ACTION                   = "Age_Set_in_Settings";
	public static final String SETTINGS_ROOM_ACTION                  = "Room_Set_in_Settings";
	public static final String MENU_NOTIFICATIONS_SETTING_ACTION     = "Notification_Settings";
	public static final String ONBOARDING_STEP                       = "OnboardingStep";
	public static final String ONBOARDING_AGE_SELECTION              = "OnboardingStepSetAge";
	public static final String ONBOARDING_ROOM_SELECTION             = "OnboardingStepSetRooms";
	public static final String ONBOARDING_TERMS_AND_AGREEMENT        = "OnboardingStep6";
	public static final String ENROLL_PAGE                           = "EnrollStudy";
	public static final String DEACTIVATE_PAGE                       = "DeactivateStudy";
	public static final String DASHBOARD_EVENT                       = "Dashboard";
	/**
	 * Used twice by getShareParameters: as the last segment of the action and as the Tip value.
	 */
	public static final String SOCIAL_SHARE_ARG                      = "SocialShare";
	public static final String DASH                                  = "DASH";
	
	/**
	 * Custom dimension indexes passed as the first argument of setCustomDimension in
	 * GoogleAnalyticsClient. Indexes 0 to 5 carry the age range flags, 6 and 7 the study identity,
	 * and 8 to 10 the room, section and tip of a map-based event. Changing a number moves that
	 * value into a different dimension slot in every hit.
	 */
	public static final int GA_CUSTOM_DIMENSION_EXPECTING_PARENT     = 0;
	public static final int GA_CUSTOM_DIMENSION_NEW_BORN             = 1;
	public static final int GA_CUSTOM_DIMENSION_INFANT               = 2;
	public static final int GA_CUSTOM_DIMENSION_TODDLER              = 3;
	public static final int GA_CUSTOM_DIMENSION_CHILD                = 4;
	public static final int GA_CUSTOM_DIMENSION_TEEN                 = 5;
	public static final int GA_CUSTOM_DIMENSION_PARTICIPANT_ID_INDEX = 6;
	public static final int GA_CUSTOM_DIMENSION_ENROLLED_INDEX       = 7;
	public static final int GA_CUSTOM_DIMENSION_ROOM_INDEX		   = 8;
	public static final int GA_CUSTOM_DIMENSION_MISSION_INDEX	   = 9;
	public static final int GA_CUSTOM_DIMENSION_TIP_INDEX	       = 10;


	/**
	 * Builds the map for a prevention tip event. The action is the category, the prevent string
	 * and, when preventionObj is given, its analytic string, all joined by SLASH. For example,
	 * "Checklist", "Stove" and an analytic string "Burner" give "Checklist/Stove/Burner"; with a
	 * null preventionObj the action is "Checklist/Stove". Room and Section are stored as passed,
	 * even when null, and trackEvent later skips null entries.
	 */
	public static Map<String, Object> getPreventParameters(final String categoryName,
			                                               final String roomName,
			                                               final String prevent,
			                                               final String missionName,
			                                               final Prevention preventionObj) {
		
		String originalStringAction = categoryName + SLASH + prevent;
		String actionName = originalStringAction;
		if (preventionObj != null) {
			originalStringAction += SLASH + preventionObj.getAnalyticString();
			actionName = originalStringAction;
		}
		Map<String, Object> map = new ArrayMap<>();
        map.put(ACTION_PARAM, actionName);
        map.put(ROOM_PARAM, roomName);
        map.put(MISSION_PARAM, missionName);
        
        // Tip is added only for a non-null, non-empty analytic string. Without it, the hit leaves
        // the tip dimension unset and the Firebase tip_index property unchanged.
        if (preventionObj != null && preventionObj.getAnalyticString() != null && preventionObj.getAnalyticString().length() > 0) {
            map.put(PREVENT_PARAM, preventionObj.getAnalyticString());
        }

        return map;
	}

	/**
	 * The action is the category with ROOM_COMPLETE_POSTFIX appended directly, e.g. "Checklist"
	 * gives "Checklist_RoomComplete"; no Tip entry is written.
	 */
	public static Map<String, Object> getRoomCompleteParameters( final String categoryName,
                                                                 final String roomName,
                                                                 final String missionName) {
		
		String actionName = categoryName + ROOM_COMPLETE_POSTFIX;

		Map<String, Object> map = new ArrayMap<>();
		map.put(ACTION_PARAM, actionName);
		map.put(ROOM_PARAM, roomName);
		map.put(MISSION_PARAM, missionName);
		
		return map;
	}

	/**
	 * The action always ends in SocialShare, e.g. "Checklist" and "Stove" give
	 * "Checklist/Stove/SocialShare". The Tip entry is the constant SocialShare, not the prevent
	 * argument.
	 */
	public static Map<String, Object> getShareParameters(final String categoryName,
			                                             final String roomName,
			                                             final String prevent,
			                                             final String missionName) {
		String actionName = categoryName + SLASH + prevent + SLASH + SOCIAL_SHARE_ARG;


		Map<String, Object> map = new ArrayMap<>();
		map.put(ACTION_PARAM, actionName);
		map.put(ROOM_PARAM, roomName);
		map.put(MISSION_PARAM, missionName);
		map.put(PREVENT_PARAM, SOCIAL_SHARE_ARG);
		
		return map;
	}

	/**
	 * The page name is used unchanged as the action, and Room is fixed to "Dashboard". No Section
	 * or Tip entry is written, so those dimensions stay unset on the hit.
	 */
	public static Map<String, Object> getShopFromDashboardParameters(final String pageName) {
		Map<String, Object> map = new ArrayMap<>();
		map.put(ACTION_PARAM, pageName);
		map.put(ROOM_PARAM, DASHBOARD_EVENT);

		return map;
	}


	// Replaces spaces with underscores so the tag fits the analytics format
	public static String customizeAnalyticTag(final String tag) {
		// tag must be non-null, since replace is called on it directly.
		String newTag = tag.replace(" ", "_");
		
		//and now do some final cleaning up, if needed 
		if (newTag.compareTo("About_Make_Safe_Happen") == 0) {
			newTag = newTag.replace("About_", "");
		}
		
		return newTag;
	}
}
