/*
 * Abstract request event tagged with the asker's id. Subclasses supply the cache key, the result
 * class, the fetch logic and the response factory that CachingDataController uses.
 */
package com.zaldarix.nch.data.event;

import com.zaldarix.nch.data.cache.CachingStrategy;
import com.zaldarix.nch.event.Event;

/**
 * An event that requests data and broadcasts the result.
 */
public abstract class DataRequest<T> extends Event {

    private int mRequestorId;

    public DataRequest(int requestorId) {
        mRequestorId = requestorId;
    }

    public int getRequestorId() {
        return mRequestorId;
    }

    public abstract Class<T> getDataClass();

    public abstract String getKey();

    public abstract DataResponse<T> executeDataRequest();

    public abstract DataResponse<T> createResponse(String key, T data);

    /**
     * Five minutes unless overridden; a subclass returns a different value to shorten or lengthen
     * how long cached data counts as fresh.
     */
    public long getCacheLifetime() {
        return CachingStrategy.DEFAULT_CACHE_LIFETIME;
    }
}
