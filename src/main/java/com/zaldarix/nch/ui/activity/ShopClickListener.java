/*
 * Handles a tap on a prevention's shop button, storing the Prevention on MissionDetailActivity. A
 * single product is stored too, logged as Shop_For, and opened through launchChooserDialog. Any
 * other count opens ProductListActivity for a result with request code 1.
 */
package com.zaldarix.nch.ui.activity;

import android.content.Intent;
import android.view.View;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.model.Prevention;
import com.zaldarix.nch.model.Product;

import java.util.List;

class ShopClickListener implements View.OnClickListener {

	final MissionDetailActivity activity;

	ShopClickListener(MissionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Prevention prevention = (Prevention) v.getTag();
		List<Product> products = prevention.getProductList();

		activity.prevention = prevention;

		// Exactly one product skips the list. Zero products also go to the list screen, because
		// only size 1 takes this branch.
		if (products.size() == 1) {
			activity.product = products.get(0);

			// prevention was just set from the tag, so this is false only when the tag was null.
			if (activity.prevention != null) {
				GoogleAnalyticsClient.getInstance().trackEventWithLabel(activity.currentRoomAnalyticPrefix + "_Checklist",
					"Shop_For", activity.currentRoomAnalyticPrefix + "_" + activity.mission.getAnalyticsPrefix() + "_" +
					activity.product.getAnalyticString().replace("/", "_"));
			}

			activity.launchChooserDialog();
		} else {
			String productTitle = prevention.getProductTitle();
			Intent intent = ProductListActivity.newIntent(activity, products, productTitle, activity.currentRoomAnalyticPrefix,
				activity.currentRoom,  activity.mission.getAnalyticsPrefix());

			// The result comes back to MissionDetailActivity under request code 1.
			activity.startActivityForResult(intent, 1);
		}
	}
}
