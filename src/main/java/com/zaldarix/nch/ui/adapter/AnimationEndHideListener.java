/*
 * Hides a shopping-list row's delete icon when its animation ends. Start and repeat are ignored,
 * and GONE also removes the icon's layout space.
 */
package com.zaldarix.nch.ui.adapter;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndHideListener implements Animation.AnimationListener {
    final ShoppingListAdapter.ProductViewHolder holder;

    AnimationEndHideListener(ShoppingListAdapter.ProductViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.deleteIcon.setVisibility(View.GONE);
    }
}
