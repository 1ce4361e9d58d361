/*
 * Removes a shopping-list row when tapped, using the holder's current adapter position.
 */
package com.zaldarix.nch.ui.adapter;

import android.view.View;

class ShoppingListRemoveClickListener implements View.OnClickListener {
    final ShoppingListAdapter owner;
    final ShoppingListAdapter.ProductViewHolder holder;

    ShoppingListRemoveClickListener(ShoppingListAdapter owner, ShoppingListAdapter.ProductViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Read at click time so earlier removals are counted; it can be NO_POSITION (-1) when no
        // position is computable.
        owner.removeItem(holder.getAdapterPosition());
    }
}
