package com.zaldarix.nch.data.api.adapter;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.zaldarix.nch.model.Product;

import java.lang.reflect.Type;

public class ProductAdapter implements JsonDeserializer<Product> {

    @Override
    public Product deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Identifier is required for a product.
        String id = GsonUtil.getRequiredChildAsString(json, "identifier");

        // All four fields are required. A missing or null one throws JsonParseException and rejects the whole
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
