/*
 * Maps an activity JSON object onto a Prevention. Every string field is optional, so a missing key
 * leaves null instead of failing. The detail text passes through SanitizeUtil.sanitize before it
 * is stored, and the reminder day count is copied only when present. Products are deserialized
 * through the context into Product objects, and an exception from any of them ends the whole
 * prevention.
 */
package com.zaldarix.nch.data.api.adapter;

import com.google.gson.JsonParseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.zaldarix.nch.model.Prevention;
import com.zaldarix.nch.model.Product;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PreventionAdapter implements JsonDeserializer<Prevention> {

    @Override
    public Prevention deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Prevention prevention = new Prevention();

        String identifier = GsonUtil.getChildAsString(json, "identifier");
        prevention.setId(identifier);

        String name = GsonUtil.getChildAsString(json, "name");
        prevention.setName(name);

        // detail is null when the key is absent or JSON null, and sanitize receives that null as
        // it is.
        String detail = GsonUtil.getChildAsString(json, "detail");
        // Sanitize the display text from the JSON.
        detail = SanitizeUtil.sanitize(detail);
        prevention.setDetail(detail);

        JsonElement daysInFuture = json.getAsJsonObject().get("calendarEventDaysInFuture");
        // Left unset when the key is absent or null, so the model keeps its default value.
        if (daysInFuture != null && !daysInFuture.isJsonNull()) {
            // A value of 7, for example, stores 7; JsonElement.getAsInt does the conversion.
            prevention.setDaysInFutureToRemind(daysInFuture.getAsInt());
        }

        // Always passed to setProductList, so a prevention without products gets an empty list
        // rather than null.
        List<Product> productItems = new ArrayList<>();

        // productFlowTitle is read only when a products key exists, so without one the product
        // title is never set.
        if (json.getAsJsonObject().has("products")) {
            JsonArray productArray = json.getAsJsonObject().getAsJsonArray("products");
            for (int i = 0; i < productArray.size(); i++) {
                Product product = context.deserialize(productArray.get(i), Product.class);
                productItems.add(product);
            }

            String productTitle = GsonUtil.getChildAsString(json, "productFlowTitle");
            prevention.setProductTitle(productTitle);
        }

        prevention.setProductList(productItems);

        String contactName = GsonUtil.getChildAsString(json, "contactName");
        prevention.setContactName(contactName);

        String contactNumber = GsonUtil.getChildAsString(json, "contactNumber");
        prevention.setContactNumber(contactNumber);

        String calendarTitle = GsonUtil.getChildAsString(json, "calendarEventTitle");
        prevention.setCalendarTitle(calendarTitle);

        String imageUrl = GsonUtil.getChildAsString(json, "inlineImageURL");
        prevention.setImageUrl(imageUrl);

        String analyticString = GsonUtil.getChildAsString(json, "analyticString");
        prevention.setAnalyticString(analyticString);

        return prevention;
    }
}
