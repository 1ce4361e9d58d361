/*
 * Builds a Risk from JSON. identifier and the ageRanges array are required; name, summary and
 * largeImageURL are optional, and every ageRanges element must carry a rangeString. Each
 * rangeString is compared with the value strings of six AgeRange constants: a match adds that
 * constant, and anything else is dropped without an error. All values are read before the Risk is
 * created, so a missing required field throws JsonParseException before any object is built.
 */
package com.zaldarix.nch.data.api.adapter;

import com.google.gson.JsonParseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.zaldarix.nch.model.AgeRange;
import com.zaldarix.nch.model.Risk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RiskAdapter implements JsonDeserializer<Risk> {

    @Override
    public Risk deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Of the strings only identifier is required. The others stay null when absent.
        String id = GsonUtil.getRequiredChildAsString(json, "identifier");
        String name = GsonUtil.getChildAsString(json, "name");
        String summary = GsonUtil.getChildAsString(json, "summary");
        String largeIconUrl = GsonUtil.getChildAsString(json, "largeImageURL");

        // Throws when ageRanges is missing or null; an empty array is allowed and gives an empty
        // list.
        JsonArray rangeArray = GsonUtil.getRequiredChildAsJsonArray(json, "ageRanges");
        List<AgeRange> ageList = new ArrayList<>();
        for (int i = 0; i < rangeArray.size(); i++) {
            JsonElement ageObj = rangeArray.get(i);

            String rangeString = GsonUtil.getRequiredChildAsString(ageObj, "rangeString");
            AgeRange range = null;
            // Matching uses String.equals, so it is exact and case-sensitive; a string that equals
            // none of the six values leaves range null. Duplicates are kept, so two EXPECTING
            // entries add EXPECTING twice.
            if (rangeString.equals(AgeRange.EXPECTING.getValue())) {
                range = AgeRange.EXPECTING;
            } else if (rangeString.equals(AgeRange.NEWBORN.getValue())) {
                range = AgeRange.NEWBORN;
            } else if (rangeString.equals(AgeRange.INFANT.getValue())) {
                range = AgeRange.INFANT;
            } else if (rangeString.equals(AgeRange.TODDLER.getValue())) {
                range = AgeRange.TODDLER;
            } else if (rangeString.equals(AgeRange.CHILD.getValue())) {
                range = AgeRange.CHILD;
            } else if (rangeString.equals(AgeRange.TWEEN.getValue())) {
                range = AgeRange.TWEEN;
            }

            if (range!=null) {
                ageList.add(range);
            }
        }

        Risk risk = new Risk();
        risk.setId(id);
        risk.setName(name);
        risk.setSummary(summary);
        risk.setIconUrl(largeIconUrl);
        // The list keeps the order in which recognized entries appear in the JSON array.
        risk.setAgeRanges(ageList);

        return risk;    }
}
