package com.zaldarix.nch.data.api.adapter;

import com.google.gson.JsonParseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * Utility class to help with parsing common things in Gson objects
 */
public class GsonUtil {
    /**
     * Returns null both when the key is absent and when elem.isJsonNull() is true, so callers cannot tell
     * these two cases apart.
     */
    public static String getChildAsString(JsonElement json, String key) {
        JsonElement elem = json.getAsJsonObject().get(key);
        return elem == null || elem.isJsonNull() ? null : elem.getAsString();
    }

    /**
     * Same lookup as getChildAsString, but throws JsonParseException in those two cases instead of returning null.
     */
    public static String getRequiredChildAsString(JsonElement json, String key) throws JsonParseException {
        JsonElement elem = json.getAsJsonObject().get(key);
        if (elem == null || elem.isJsonNull()) {
            throw new JsonParseException("required field '" + key + "' missing or has null value");
        }
        return elem.getAsString();
    }

    public static JsonArray getRequiredChildAsJsonArray(JsonElement json, String key) throws JsonParseException {
        JsonElement elem = json.getAsJsonObject().get(key);
        if (elem == null || elem.isJsonNull()) {
            throw new JsonParseException("required field '" + key + "' missing or has null value");
        }
        return elem.getAsJsonArray();
    }
}
