/*
 * Lists a category's products in a RecyclerView; each row has a name, an add or remove button and
 * a purchase link. On each bind the button text comes from asking UserPreferences whether the
 * product is saved for this room. Both buttons carry the product as their tag, so two shared
 * listeners can act on it. Those listeners read and write the package fields here: context,
 * roomId, the in-memory selectedProducts list and the checklistChanged flag.
 */
package com.zaldarix.nch.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarix.nch.cache.UserPreferences;
import com.zaldarix.nch.model.Product;
import com.zaldarix.safety.R;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {
    Context context;
    List<Product> selectedProducts;
    String categoryName;

    String roomId;
    String screenName;
    private List<Product> products;
    /**
     * One instance of each listener serves all rows and is attached once in onCreateViewHolder.
     */
    private View.OnClickListener purchaseListener = new ProductLinkClickListener(this);
    private View.OnClickListener toggleListener = new ShoppingListToggleClickListener(this);
    /**
     * Either listener can set it; the toggle listener posts a SimpleEvent only while it is false.
     */
    boolean checklistChanged = false;

    public ProductListAdapter(
            Context context, List<Product> products, String categoryName, String roomId, String screenName) {
        this.products = products;
        this.context = context;
        this.screenName = screenName;
        this.categoryName = categoryName;
        this.roomId = roomId;
        selectedProducts = UserPreferences.getInstance().getShoppingList(this.context);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product product = products.get(position);

        holder.productNameView.setText(product.getName());
        // Queried on each bind instead of reading selectedProducts, so after a toggle's
        // notifyDataSetChanged the label matches the stored state.
        if (UserPreferences.getInstance().hasProduct(context, product.getId(), roomId)) {
            holder.toggleButtonView.setText(R.string.remove_from_shopping_list);
        } else {
            holder.toggleButtonView.setText(R.string.add_to_shopping_list);
        }

        // Tags are rewritten on every bind so a recycled row's buttons point at its current
        // product.
        holder.purchaseView.setTag(product);
        holder.toggleButtonView.setTag(product);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_product, parent, false);

        ProductViewHolder holder = new ProductViewHolder(itemView);
        holder.purchaseView.setOnClickListener(purchaseListener);
        holder.toggleButtonView.setOnClickListener(toggleListener);
        return holder;
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView productNameView;
        public TextView toggleButtonView;
        public TextView purchaseView;

        public ProductViewHolder(View container) {
            super(container);

            productNameView = container.findViewById(R.id.product_name);
            toggleButtonView = container.findViewById(R.id.add_or_remove_button);

            purchaseView = container.findViewById(R.id.purchase_on_amazon);
        }
    }
}
