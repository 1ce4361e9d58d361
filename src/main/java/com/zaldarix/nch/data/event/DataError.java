package com.zaldarix.nch.data.event;

/**
 * Describes why a {@code DataRequest} failed; carried by a {@code DataResponse}.
 */
public class DataError {

    public enum ErrorType {
        UNKNOWN
    }

    private ErrorType mErrorType;

    private String mMessage;

    public DataError(ErrorType errorType, String message) {
        mErrorType = errorType;
        mMessage = message;
    }
}
