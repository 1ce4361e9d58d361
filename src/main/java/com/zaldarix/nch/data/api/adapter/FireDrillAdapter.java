/*
 * Builds a FireDrill from its JSON object by reading bannerImage, each element of the info array,
 * and the fireSafetyTips and postDrillSafetyTips objects. Every tips object is converted through
 * context.deserialize, which uses the deserializer Gson has for FireDrill.Tips.
 */
package com.zaldarix.nch.data.api.adapter;

import com.google.gson.JsonParseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.zaldarix.nch.model.FireDrill;

import java.lang.reflect.Type;

public class FireDrillAdapter implements JsonDeserializer<FireDrill> {

    @Override
    public FireDrill deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        FireDrill fireDrill = new FireDrill();

        // bannerImage is required and throws JsonParseException when it is missing or null.
        String bannerImage = GsonUtil.getRequiredChildAsString(json, "bannerImage");
        fireDrill.setBannerImage(bannerImage);

        JsonArray info = json.getAsJsonObject().getAsJsonArray("info");
        // Keeps the order of info: element i becomes the i-th entry added.
        for (int i = 0; i < info.size(); i++) {
            FireDrill.Tips child = context.deserialize(info.get(i), FireDrill.Tips.class);
            fireDrill.addInfo(child);
        }

        // Gson returns null when asked to deserialize a missing element, so an absent tips object
        // leaves null in the model.
        FireDrill.Tips tips = context.deserialize(json.getAsJsonObject().get("fireSafetyTips"), FireDrill.Tips.class);
        fireDrill.setFireSafetyTips(tips);

        FireDrill.Tips postDrillTips = context.deserialize(json.getAsJsonObject().get("postDrillSafetyTips"), FireDrill.Tips.class);
        fireDrill.setPostDrillSafetyTips(postDrillTips);

        return fireDrill;
    }
}
