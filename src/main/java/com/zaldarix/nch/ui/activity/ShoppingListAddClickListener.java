/*
 * Handles the two choices of a product dialog on the mission detail screen: choice 0 adds the
 * product to the current room's shopping list and reports the result, and any other choice logs an
 * analytics event and opens the product's URL. All data comes from fields on the
 * MissionDetailActivity passed in.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.snackbar.Snackbar;
import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.ui.view.SimpleCelebrationDialog;
import com.zaldarix.safety.R;

class ShoppingListAddClickListener implements DialogInterface.OnClickListener {

    final MissionDetailActivity missionDetail;

    ShoppingListAddClickListener(MissionDetailActivity missionDetail) {
        this.missionDetail = missionDetail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // attempt to add to shopping list
            String message;

            if (UserPreferences.getInstance().addProductToRoom(missionDetail, missionDetail.product, missionDetail.currentRoom)) {
                // The label joins the room prefix, mission prefix and product analytic string with
                // underscores and turns slashes into underscores; for example "K", "M" and "a/b"
                // give "K_M_a_b".
                GoogleAnalyticsClient.getInstance().trackEventWithLabel(missionDetail.currentRoomAnalyticPrefix + "_Checklist", "Shop_For_ShoppingList",
                        missionDetail.currentRoomAnalyticPrefix+"_"+missionDetail.mission.getAnalyticsPrefix()+"_"+missionDetail.product.getAnalyticString().replace("/", "_"));
                message = missionDetail.getString(R.string.added_to_shopping_list, missionDetail.product.getName());
            } else {
                message = missionDetail.getString(R.string.did_not_add_to_shopping_list);
            }

            // The first time, whether or not the add succeeded, the flag is saved and a
            // celebration dialog shows the message plus the list's location; later times use a
            // short snackbar.
            if (!UserPreferences.getInstance().isItemAddedPlayed(missionDetail)) {
                UserPreferences.getInstance().setItemAddedPlayed(missionDetail, true);
                SimpleCelebrationDialog.newInstance(message + " " + missionDetail.getString(R.string.shopping_list_location)).show(missionDetail.getSupportFragmentManager(), null);
            } else {
                Snackbar
                        .make(missionDetail.scrollView, message, Snackbar.LENGTH_SHORT)
                        .show();
            }

        } else {
            GoogleAnalyticsClient.getInstance().trackEventWithLabel(missionDetail.currentRoomAnalyticPrefix + "_Checklist", "Shop_For_Amazon",
                    missionDetail.currentRoomAnalyticPrefix + "_"+missionDetail.mission.getAnalyticsPrefix()+"_"+ missionDetail.product.getAnalyticString().replace("/", "_"));
            // The product URL goes out as an ACTION_VIEW intent, so the system picks an app that
            // can handle it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(missionDetail.product.getUrl()));
            missionDetail.startActivity(intent);
        }
    }
}
