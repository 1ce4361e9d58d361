/*
 * Subclassing TypeToken fixes List<Product> in the class signature, so getType() gives Gson the
 * element type when UserPreferences reads the stored shopping list.
 */
package com.zaldarix.nch.cache;

import com.google.gson.reflect.TypeToken;
import com.zaldarix.nch.model.Product;

import java.util.List;

class ProductListTypeToken extends TypeToken<List<Product>> {
    final UserPreferences store;

    ProductListTypeToken(UserPreferences userPreferences) {
        super();
        this.store = userPreferences;
    }
}
