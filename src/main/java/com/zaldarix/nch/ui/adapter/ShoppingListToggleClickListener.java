/*
 * Toggles the tapped product in the room's stored shopping list, mirrors the change in the
 * adapter's selectedProducts, posts events and rebinds the list.
 */
package com.zaldarix.nch.ui.adapter;

import android.view.View;

import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.common.event.ProductDetailEvent;
import com.zaldarix.nch.common.event.ProductSelectedEvent;
import com.zaldarix.nch.common.event.SimpleEvent;
import com.zaldarix.nch.model.Product;

import org.greenrobot.eventbus.EventBus;

class ShoppingListToggleClickListener implements View.OnClickListener {
    final ProductListAdapter owner;

    ShoppingListToggleClickListener(ProductListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Product product = (Product) view.getTag();

        // The local list and the event change only if UserPreferences reports that the add or
        // remove succeeded. Adds post ProductSelectedEvent and removals post ProductDetailEvent.
        if (!UserPreferences.getInstance().hasProduct(owner.context, product.getId(), owner.roomId)) {
            if (UserPreferences.getInstance().addProductToRoom(owner.context, product, owner.roomId)) {
                owner.selectedProducts.add(product);
                EventBus.getDefault().post(new ProductSelectedEvent(product));
            }
        } else {
            if (UserPreferences.getInstance().removeProduct(owner.context, product, owner.roomId)) {
                owner.selectedProducts.remove(product);
                EventBus.getDefault().post(new ProductDetailEvent(product));
            }
        }

        // Posted at most once per adapter, on the first toggle; if a shop-link tap has already set
        // the flag, none is posted.
        if (!owner.checklistChanged) {
            EventBus.getDefault().post(new SimpleEvent());
            owner.checklistChanged = true;
        }

        // A full rebind makes onBindViewHolder query hasProduct again, which flips the button
        // text.
        owner.notifyDataSetChanged();
    }
}
