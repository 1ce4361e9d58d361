/*
 * Pairs an image URL with an ImageType that marks it as a thumbnail or a background. Both fields
 * stay null until set.
 */
package com.zaldarix.nch.model;

public class Image {
    private String url;
    private ImageType imageType;

    public ImageType getImageType(){
        return imageType;
    }

    public String getUrl(){
        return url;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
