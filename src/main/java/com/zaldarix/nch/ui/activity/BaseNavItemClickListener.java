/*
 * Handles taps in the navigation drawer list by mapping the tapped row's adapter ID to one of the
 * activity's navigation actions. The ID is turned into a decimal string and compared with the
 * activity's current screen ID; a match, or a negative ID, only closes the drawer. Otherwise an
 * analytics event named after the item is sent, and the switch calls the activity method for that
 * ID. Several of these open a web view on a URL read from the configuration manager.
 */
package com.zaldarix.nch.ui.activity;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.zaldarix.nch.analytics.AnalyticsHelper;
import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.data.manager.ConfigurationManager;

class BaseNavItemClickListener implements AdapterView.OnItemClickListener {

    final BaseActivity activity;

    BaseNavItemClickListener(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

        long id = activity.navAdapter.getItemId(position);
        // A negative adapter ID becomes null, meaning the row has no target: ID 7 becomes "7",
        // while ID -1 becomes null.
        String itemId = id >= 0 ? ("" + id) : null;

        // Selecting the current screen or an item without an ID only closes the drawer
        if (itemId == null || itemId.equals(activity.getScreenId())) {
            activity.drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }

        // Tracking comes after the early return, so re-selecting the current screen sends no
        // event.
        GoogleAnalyticsClient.getInstance().trackEvent("Menu_Nav",
                AnalyticsHelper.customizeAnalyticTag(activity.navAdapter.getItem(position).getName()));

        // An ID with no case here, such as "5", does nothing and leaves the drawer as it is.
        switch (itemId) {
            case "0":
                activity.openAgeSelection();
                break;
            case "2":
                activity.showPushPrompt();
                break;
            case "4":
                activity.openAboutMakeSafeHappen();
                break;
            case "3":
                activity.showResetConfirmation();
                break;
            case "7":
                // Each web-view case parses the configured URL string at tap time, so whatever
                // value the configuration holds then is used.
                activity.openWebView(Uri.parse(ConfigurationManager.getInstance().getSurveyUrl()));
                break;
            case "9":
                activity.openWebView(Uri.parse(ConfigurationManager.getInstance().getRecallsUrl()));
                break;
            case "8":
                activity.openWebView(Uri.parse(ConfigurationManager.getInstance().getContactUrl()));
                break;
            case "11":
                activity.openWebView(Uri.parse(ConfigurationManager.getInstance().getTermsUrl()));
                break;
            case "1":
                activity.openRoomSelection();
                break;
            case "6":
                activity.openAboutHospital();
                break;
            case "12":
                activity.openParticipantEnrollment();
                break;
            case "10":
                activity.openWebView(Uri.parse(ConfigurationManager.getInstance().getPrivacyPolicyUrl()));
                break;
        }
    }
}
