package com.zaldarix.nch.data.event;

/**
 * Exception used to wrap exceptions during data requests
 */
public class DataRequestException extends Exception {

    public DataRequestException (String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace survives the wrapping.
     */
    public DataRequestException (String message, Throwable cause) {
        super(message, cause);
    }
}
