/*
 * The two kinds an Image can be tagged with: thumbnail or background.
 */
package com.zaldarix.nch.model;

public enum ImageType {
    THUMBNAIL,
    BACKGROUND;
}
