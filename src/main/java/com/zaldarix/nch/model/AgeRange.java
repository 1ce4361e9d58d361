/*
 * Fixed list of child age brackets, each holding the display label that getValue returns, such as
 * "2-4 years" for TODDLER.
 */
package com.zaldarix.nch.model;

public enum AgeRange {
    EXPECTING("Expecting Parents"),
    NEWBORN("0-11 months"),
    INFANT("12-23 months"),
    TODDLER("2-4 years"),
    CHILD("5-9 years"),
    TWEEN("10-12 years");

    private String mValue;

    AgeRange(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
