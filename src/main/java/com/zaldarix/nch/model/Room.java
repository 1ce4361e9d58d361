package com.zaldarix.nch.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

/**
 * A room from the content feed. Serializable so it can travel as an intent extra.
 */
public class Room implements Serializable, Comparable<Room> {

    private static final long serialVersionUID = 1L;

    /**
     * Rooms that are always selected and never offered for selection; "1" is the kitchen.
     */
    public static final Set<String> MANDATORY_ROOM_IDS = Collections.singleton("1");

    private String id;
    private String name;
    private String imageUrl;
    private String thumbnailImageUrl;
    private String analyticsPrefix;

    /**
     * Orders rooms by name, ignoring case, with rooms without a name last; equal names are ordered
     * by id.
     */
    @Override
    public int compareTo(Room other) {
        int result;
        if (name == null || other.name == null) {
            result = name == null ? (other.name == null ? 0 : 1) : -1;
        } else {
            result = name.compareToIgnoreCase(other.name);
        }
        return result != 0 ? result : id.compareTo(other.id);
    }

    public String getAnalyticsPrefix() {
        return analyticsPrefix;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setAnalyticsPrefix(String analyticsPrefix) {
        this.analyticsPrefix = analyticsPrefix;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }
}
