/*
 * Connects the swipe detection of SwipeTouchListener to one shopping list row. Left and right
 * swipes call the holder's setDeleteVisible, and a tap logs an analytics event and then opens the
 * product's URL with an ACTION_VIEW intent started from the adapter's context.
 */
package com.zaldarix.nch.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaldarix.nch.analytics.GoogleAnalyticsClient;
import com.zaldarix.nch.common.gesture.SwipeTouchListener;
import com.zaldarix.nch.model.Product;

/**
 * Swiping left reveals the delete control, swiping right hides it, and a tap opens the product
 * URL.
 */
class ShoppingListRowTouchListener extends SwipeTouchListener {
    final ShoppingListAdapter owner;
    final ShoppingListAdapter.ProductViewHolder holder;
    /**
     * This is the product the row showed when the listener was attached; each bind attaches a new
     * listener, so the product never goes stale.
     */
    final Product product;

    ShoppingListRowTouchListener(
            ShoppingListAdapter owner, Context context, ShoppingListAdapter.ProductViewHolder holder, Product product) {
        super(context);
        this.owner = owner;
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onSwipeLeft() {
        holder.setDeleteVisible(true);
    }

    @Override
    public void onSwipeRight() {
        holder.setDeleteVisible(false);
    }

    @Override
    public void onTap() {
        // Only spaces are stripped, so "Baby Gate" gives the label "SHOP_BabyGate".
        GoogleAnalyticsClient.getInstance()
                .trackEventWithLabel("ShoppingList",
                        "Shop_For_Amazon",
                        "SHOP_" + product.getName().replace(" ", ""));
        // The event is sent before the page is opened, so it is logged even if starting the
        // activity then fails.
        Intent shopPage = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getUrl()));
        owner.context.startActivity(shopPage);
    }
}
