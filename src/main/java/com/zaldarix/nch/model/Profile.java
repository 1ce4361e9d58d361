/*
 * Holds a household profile made up of a study id, a withdrawal flag, the number of floors, the
 * property type, the last update time and a list of child age ranges. The age range list starts
 * empty, so addAgeRange works on a new profile. setAgeRanges replaces the list by reference, and
 * if null is passed there, later addAgeRange calls throw NullPointerException.
 */
package com.zaldarix.nch.model;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    /**
     * Stores whatever long setLastUpdate is given; this class never sets or checks the value
     * itself.
     */
    private long lastUpdate;
    private String studyId;
    private boolean hasWithdrewFromStudy;
    private int numberOfFloors;
    private List<AgeRange> ageRanges = new ArrayList<>();
    private PropertyType propertyType;

    public void addAgeRange(AgeRange ageRange) {
        this.ageRanges.add(ageRange);
    }

    public List<AgeRange> getAgeRanges() {
        return ageRanges;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public int getNumberOfFloors(){
        return numberOfFloors;
    }

    public PropertyType getPropertyType(){
        return propertyType;
    }

    public String getStudyId(){
        return studyId;
    }

    public boolean hasWithdrewFromStudy(){
        return hasWithdrewFromStudy;
    }

    public void setAgeRanges(List<AgeRange> ageRanges) {
        this.ageRanges = ageRanges;
    }

    public void setHasWithdrewFromStudy(boolean hasWithdrewFromStudy) {
        this.hasWithdrewFromStudy = hasWithdrewFromStudy;
    }

    public void setLastUpdate(long time) {
        lastUpdate = time;
    }

    public void setNumberOfFloors(int numberOfFloors) {
        this.numberOfFloors = numberOfFloors;
    }

    public void setPropertyType(PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }
}
