package com.zaldarix.nch.data.api.adapter;

import c.a.b.A;
import c.a.b.t;
import c.a.b.w;

/**
 * Utility class to help with parsing common things in Gson objects
 */
public class GsonUtil {
    /**
     * Returns null both when the key is absent and when elem.k() is true, so callers cannot tell
     * these two cases apart.
     */
    public static String getChildAsString(w json, String key) {
        w elem = json.c().a(key);
        return elem == null || elem.k() ? null : elem.e();
    }

    /**
     * Same lookup as getChildAsString, but throws A in those two cases instead of returning null.
     */
    public static String getRequiredChildAsString(w json, String key) throws A {
        w elem = json.c().a(key);
        if (elem == null || elem.k()) {
            throw new A("required field '" + key + "' missing or has null value");
        }
        return elem.e();
    }

    public static t getRequiredChildAsJsonArray(w json, String key) throws A {
        w elem = json.c().a(key);
        if (elem == null || elem.k()) {
            throw new A("required field '" + key + "' missing or has null value");
        }
        return elem.b();
    }
}
