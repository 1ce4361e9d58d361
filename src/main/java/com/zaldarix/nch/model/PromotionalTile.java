/*
 * Holds a promotional image URL and a target string. TARGET_FIRE_DRILL supplies one target value
 * that callers can compare getTarget against.
 */
package com.zaldarix.nch.model;

public class PromotionalTile {
    public static final String TARGET_FIRE_DRILL = "firedrill";

    private String mImageUrl;
    private String mTarget;

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getTarget() {
        return mTarget;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setTarget(String target) {
        this.mTarget = target;
    }
}
