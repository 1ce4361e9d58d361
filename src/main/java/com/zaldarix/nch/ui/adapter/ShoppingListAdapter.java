/*
 * Binds a Product list to rows and wires each row to two helpers. A ShoppingListRowTouchListener,
 * built on every bind, turns swipes into setDeleteVisible calls and a tap into opening the
 * product. A ShoppingListRemoveClickListener, built once per holder, ends its click in removeItem.
 * removeItem keeps the stored list in UserPreferences, the adapter's list and the rows in step,
 * then hands the remaining list to the ShoppingListListener.
 */
package com.zaldarix.nch.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.Product;
import com.zaldarix.safety.R;

import java.util.List;

/**
 * Lists the saved shopping list, one row per product with the room it was added for. Swiping a row
 * left reveals its delete icon and swiping right hides it again; a tap opens the product page. The
 * fields that are not private are read by the helpers in this package.
 */
public class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListAdapter.ProductViewHolder> {
    /**
     * Package-visible so that the row touch listener can start the product page from it.
     */
    Context context;
    /**
     * This is the caller's list: removeItem shortens it in place, so the caller sees the removals
     * too.
     */
    private List<Product> products;
    private ShoppingListListener listener;

    /**
     * Told the remaining products after each removal, so the screen can switch to its empty state.
     */
    public interface ShoppingListListener {
        void adjustForListState(List<Product> products);
    }

    public ShoppingListAdapter(Context context, List<Product> products, ShoppingListListener listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product product = products.get(position);

        holder.productNameView.setText(product.getName());
        holder.roomNameView.setText(product.getRoomName());
        // A recycled row may still show the delete icon revealed for the product it showed before.
        holder.deleteIcon.setVisibility(View.GONE);

        // The touch listener needs the product for its tap, so a new one is attached on each bind.
        holder.itemView.setOnTouchListener(new ShoppingListRowTouchListener(this, context, holder, product));
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_shopping_list, parent, false);

        ProductViewHolder holder = new ProductViewHolder(itemView);
        // The listener reads the holder's position at click time, so it is attached once here.
        holder.deleteIcon.setOnClickListener(new ShoppingListRemoveClickListener(this, holder));
        return holder;
    }

    /**
     * Removes the product at the position from the stored shopping list and from the rows. A holder
     * that is no longer bound reports NO_POSITION, and then nothing is removed.
     */
    void removeItem(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Product product = products.get(position);
        // The product is read before it leaves the list; the stored entry is removed using the
        // product and its room id.
        UserPreferences.getInstance().removeProduct(context, product, product.getRoomId());
        products.remove(position);
        // Only the removed row is animated out; the rows after it move up, and the other rows are
        // not bound again.
        notifyItemRemoved(position);
        // The listener is called with no null check, so the constructor must be given one; after
        // the last removal it receives an empty list.
        listener.adjustForListState(products);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView productNameView;
        public TextView roomNameView;
        public View deleteIcon;

        public ProductViewHolder(View container) {
            super(container);

            productNameView = container.findViewById(R.id.shopping_list_product_name);
            roomNameView = container.findViewById(R.id.shopping_list_room_name);
            deleteIcon = container.findViewById(R.id.shopping_list_delete_icon);
        }

        /**
         * Fades the delete icon in, or fades it out and then sets it GONE.
         */
        public void setDeleteVisible(boolean visible) {
            if (visible) {
                // The icon is made VISIBLE before the fade-in starts, so the animation is drawn.
                deleteIcon.setVisibility(View.VISIBLE);
                deleteIcon.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_in));
            } else {
                // The fade-out runs while the icon is still VISIBLE, because hiding it at once
                // would skip the animation.
                Animation fadeOut = AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_out);
                fadeOut.setAnimationListener(new AnimationEndHideListener(this));
                deleteIcon.startAnimation(fadeOut);
            }
        }
    }
}
