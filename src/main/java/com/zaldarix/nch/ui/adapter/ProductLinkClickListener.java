/*
 * Opens the tapped product's URL with an ACTION_VIEW intent, posts a ProductSelectedEvent, sets
 * the adapter's checklistChanged flag and logs an analytics event.
 */
package com.zaldarix.nch.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.common.event.ProductSelectedEvent;
import com.zaldarix.nch.model.Product;

import org.greenrobot.eventbus.EventBus;

class ProductLinkClickListener implements View.OnClickListener {
    final ProductListAdapter owner;

    ProductLinkClickListener(ProductListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The product comes from the view tag set in onBindViewHolder, so one shared listener
        // serves every row.
        Product product = (Product) view.getTag();
        Intent shopPage = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getUrl()));
        owner.context.startActivity(shopPage);
        EventBus.getDefault().post(new ProductSelectedEvent(product));
        owner.checklistChanged = true;

        GoogleAnalyticsClient.getInstance()
                .trackEventWithLabel(
                        owner.categoryName + "_Checklist",
                        "Shop_For_Amazon",
                        owner.categoryName + "_" + owner.screenName + "_" +  product.getAnalyticString().replace("/", "_"));
    }
}
