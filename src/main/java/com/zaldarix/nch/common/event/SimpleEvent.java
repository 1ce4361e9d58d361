package com.zaldarix.nch.common.event;

/**
 * An event that does not carry any extra data.
 */
public class SimpleEvent extends NchEvent {

    @Override
    public int getEventId() {
        // Every SimpleEvent shares this id, so instances cannot be told apart by id.
        return 1421354824;
    }
}
