/*
 * Handles the two choices of a product dialog on the mission detail screen: any choice other than
 * 0 logs an analytics event and opens the product URL, while choice 0 removes the product from the
 * current room's shopping list.
 */
package com.zaldarix.nch.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.snackbar.Snackbar;
import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.safety.R;

class ShoppingListRemoveClickListener implements DialogInterface.OnClickListener {

    final MissionDetailActivity missionDetail;

    ShoppingListRemoveClickListener(MissionDetailActivity missionDetail) {
        this.missionDetail = missionDetail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != 0) {
            // Uses the same label format as the add listener: room prefix, mission prefix and
            // product analytic string joined with underscores, with slashes turned into
            // underscores.
            GoogleAnalyticsClient.getInstance().trackEventWithLabel(missionDetail.currentRoomAnalyticPrefix + "_Checklist",
                    "Shop_For_Amazon", missionDetail.currentRoomAnalyticPrefix + "_" + missionDetail.mission.getAnalyticsPrefix() + "_" + missionDetail.product.getAnalyticString().replace("/", "_"));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(missionDetail.product.getUrl()));
            missionDetail.startActivity(intent);
        } else {
            // attempt to remove from Shopping List
            String message;

            // The removal result only picks the message; a short snackbar on the detail screen's
            // scroll view shows it either way, with no celebration dialog as in the add flow.
            if (UserPreferences.getInstance().removeProduct(missionDetail, missionDetail.product, missionDetail.currentRoom)) {
                message = missionDetail.getString(R.string.removed_from_shopping_list, missionDetail.product.getName());
            } else {
                message = missionDetail.getString(R.string.did_not_remove_from_shopping_list);
            }

            Snackbar
                    .make(missionDetail.scrollView, message, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }
}
