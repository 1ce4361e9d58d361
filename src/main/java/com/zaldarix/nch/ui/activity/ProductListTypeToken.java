/*
 * Gson type token that captures the generic type List of Product, so JSON can be deserialized into
 * a product list.
 */
package com.zaldarix.nch.ui.activity;

import com.zaldarix.nch.model.Product;

import java.util.List;

class ProductListTypeToken extends com.google.gson.reflect.TypeToken<List<Product>> {

    final ProductListActivity activity;

    ProductListTypeToken(ProductListActivity activity) {

        this.activity = activity;
    }
}
