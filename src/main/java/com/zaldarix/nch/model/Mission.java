package com.zaldarix.nch.model;

import java.util.List;

public class Mission {
    private String id;
    private String name;
    private String summary;
    private String analyticsPrefix;
    private List<String> roomIds;
    private Risk risk;
    private Location location;
    private List<Prevention> preventions;

    public String getAnalyticsPrefix() {
        return analyticsPrefix;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Prevention> getPreventions() {
        return preventions;
    }

    public Risk getRisk() {
        return risk;
    }

    public List<String> getRoomIds() {
        return roomIds;
    }

    public String getSummary() {
        return summary;
    }

    public void setAnalyticsPrefix(String analyticsPrefix) {
        this.analyticsPrefix = analyticsPrefix;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreventions(List<Prevention> preventions) {
        this.preventions = preventions;
    }

    public void setRisk(Risk risk) {
        this.risk = risk;
    }

    public void setRoomIds(List<String> roomIds) {
        this.roomIds = roomIds;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
