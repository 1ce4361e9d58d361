/*
 * Turns one tips JSON object into FireDrill.Tips. title and analyticString are required; the tip
 * strings come from a steps array or, when that is absent, from a tips array.
 */
package com.zaldarix.nch.data.api.adapter;

import com.google.gson.JsonParseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.zaldarix.nch.model.FireDrill;

import java.lang.reflect.Type;

public class FireDrillTipsAdapter implements JsonDeserializer<FireDrill.Tips> {
    private final static String TAG = "FireDrillTipsAdapter";

    @Override
    public FireDrill.Tips deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        FireDrill.Tips tips = new FireDrill.Tips();

        String title = GsonUtil.getRequiredChildAsString(json, "title");
        tips.setTitle(title);

        String analyticString = GsonUtil.getRequiredChildAsString(json, "analyticString");
        tips.setAnalyticsString(analyticString);

        JsonArray stepsArray = json.getAsJsonObject().getAsJsonArray("steps");
        // getAsJsonArray returns null for a missing key, so an object that has only tips falls
        // through to the second lookup. With neither key, the Tips has no entries.
        if (stepsArray == null) {
            stepsArray = json.getAsJsonObject().getAsJsonArray("tips");
        }

        if (stepsArray != null) {
            for (int i = 0; i < stepsArray.size(); i++) {
                // Each element is read with getAsString, so a numeric entry is stored in its text
                // form.
                tips.addTip(stepsArray.get(i).getAsString());
            }
        }

        return tips;
    }

}
