/*
 * Maps each child age bracket to a fixed key string returned by getKey, using the same constant
 * names as AgeRange.
 */
package com.zaldarix.nch.push;

public enum AgeRangeKey {
    EXPECTING("AGES_Expecting_Parents"),
    NEWBORN("AGES_0-11_Months"),
    INFANT("AGES_12-23_Months"),
    TODDLER("AGES_2-4_Years"),
    CHILD("AGES_5-9_Years"),
    TWEEN("AGES_10-12_Years");

    private String key;

    AgeRangeKey(String value) {
        this.key = value;
    }

    public String getKey() {
        return key;
    }
}
