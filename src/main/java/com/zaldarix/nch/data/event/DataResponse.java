/*
 * Response event carrying the requestor id and key given at construction, plus an optional error,
 * while subclasses supply the data itself.
 */
package com.zaldarix.nch.data.event;

import com.zaldarix.nch.event.Event;

/**
 * An event broadcasted after a {@code DataRequest} executes containing the requested data.
 */
public abstract class DataResponse<T> extends Event {

    public abstract T getData();

    private String mKey;

    private int mRequestorId;
    private DataError mError;

    public DataResponse(int requestorId, String key) {
        mRequestorId = requestorId;
        mKey = key;
    }

    public int getRequestorId() {
        return mRequestorId;
    }

    /**
     * CachingDataController caches a fetched response's data only when getError is null, which is
     * the same test this method makes.
     */
    public boolean hasError() {
        return mError != null;
    }

    public DataError getError() {
        return mError;
    }

    public void setError(DataError error) {
        mError = error;
    }

    public String getKey() {
        return mKey;
    }

}
