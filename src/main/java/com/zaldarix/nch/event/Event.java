package com.zaldarix.nch.event;

/**
 * Base type for events, each identified by an id.
 */
public abstract class Event {
    /**
     * Subclasses return the id that identifies which event this is.
     */
    public abstract int getEventId();
}
