package com.zaldarix.nch.model;

import java.util.List;

public class Risk {
    private String id;
    private String name;
    private String summary;
    private String iconUrl;
    private List<AgeRange> ageRanges;

    public List<AgeRange> getAgeRanges() {
        return ageRanges;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public void setAgeRanges(List<AgeRange> ageRanges) {
        this.ageRanges = ageRanges;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
