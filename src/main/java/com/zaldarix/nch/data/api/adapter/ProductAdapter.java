package com.zaldarix.nch.data.api.adapter;

import c.a.b.A;
import c.a.b.u;
import c.a.b.v;
import c.a.b.w;

import com.zaldarix.nch.model.Product;

import java.lang.reflect.Type;

public class ProductAdapter implements v<Product> {

    @Override
    public Product deserialize(w json, Type typeOfT, u context) throws A {
        // Identifier is required for a product.
        String id = GsonUtil.getRequiredChildAsString(json, "identifier");

        // All four fields are required. A missing or null one throws A and rejects the whole
        // product.
        Product product = new Product();
        product.setId(id);

        String name = GsonUtil.getRequiredChildAsString(json, "name");
        product.setName(name);

        String url = GsonUtil.getRequiredChildAsString(json, "url");
        product.setUrl(url);

        String analyticString = GsonUtil.getRequiredChildAsString(json, "analyticString");
        product.setAnalyticString(analyticString);

        return product;
    }

}
