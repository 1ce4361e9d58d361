/*
 * Holds one reminder's title, start time, end time and repeat count in days. The constructor sets
 * all four, and setters can later change every field except the repeat count.
 */
package com.zaldarix.nch.model;

public class CalendarReminder {
    private String title;
    private long startTime;
    private long endTime;
    /**
     * Only the constructor sets this, so the repeat count stays fixed for the life of the object.
     */
    private int daysToRepeat;

    public CalendarReminder(String title, long startTime, long endTime, int daysToRepeat) {
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.daysToRepeat = daysToRepeat;
    }

    public int getDaysToRepeat() {
        return daysToRepeat;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
