package com.zaldarix.nch.common.event;

import com.zaldarix.nch.event.Event;

/**
 * All events for NCH should extend this base class.
 */
public abstract class NchEvent extends Event {

    /**
     * Takes no arguments and does nothing. Every subclass supplies its own getEventId.
     */
    public NchEvent() {
        //default constructor
    }
}
