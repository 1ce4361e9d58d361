package com.zaldarix.nch.data.manager;

import com.zaldarix.nch.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for holding the current product list
 *
 */
public class ProductManager {
    /**
     * Starts empty and never becomes null, because setProducts ignores null and empty lists.
     */
    private List<Product> mProducts;
    private boolean mHasProductDeepLink;

    private static class SingletonHolder {
        public static final ProductManager sInstance = new ProductManager();
    }

    public ProductManager() {
        mProducts = new ArrayList<Product>();
        mHasProductDeepLink = false;
    }

    public static ProductManager getInstance() {
        // Created on the first getInstance call. The public constructor still allows separate
        // instances.
        return ProductManager.SingletonHolder.sInstance;
    }

    /**
     * Returns the internal list, not a copy.
     */
    public List<Product> getProducts() {
        return mProducts;
    }

    /**
     * Set the current product list.
     * Only set the list if we receive a non empty list
     */
    public void setProducts(List<Product> products) {
        // A null or empty list keeps the previous products, so this method cannot clear them.
        if (products != null && products.size() != 0) {
            mProducts = products;
        }
    }

    public boolean hasProductDeepLink() {
        // False until setHasProductDeepLink(true) is called. It stays set until cleared with
        // false.
        return mHasProductDeepLink;
    }

    /**
     * Call this with true to indicate that a product deep link is present
     *
     */
    public void setHasProductDeepLink(boolean hasProductDeepLink) {
        mHasProductDeepLink = hasProductDeepLink;
    }
}
