package com.zaldarix.nch.data.controller;

import android.util.Log;

import com.zaldarix.nch.data.cache.CachingStrategy;
import com.zaldarix.nch.data.event.DataRequest;
import com.zaldarix.nch.data.event.DataResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A caching data controller for all data events.
 */
public class CachingDataController implements DataController {
    private static final String TAG = CachingDataController.class.getSimpleName();
    /**
     * Tracks keys with a request in flight, so a duplicate request for the same key is dropped
     * instead of executed twice.
     */
    private final InProgressRequestMonitor mMonitor;
    private CachingStrategy mCachingStrategy;

    public CachingDataController(CachingStrategy cachingStrategy) {

        mMonitor = new InProgressRequestMonitor();

        // Registration happens in the constructor, so this controller only handles requests posted
        // after construction.
        EventBus.getDefault().register(this);
        mCachingStrategy = cachingStrategy;
    }

    /**
     * Serves a fresh cached value if there is one. Otherwise it executes the request, posts the
     * response and caches the data only when there is no error.
     */
    protected void handleDataRequestEvent(DataRequest dataRequest) {
        String key = dataRequest.getKey();

        // See if request is already being done
        if (!mMonitor.isInProgress(key)) {
            // Request is not in progress
            Log.v(TAG, "DataRequestEvent not in progress");

            // Add this request to in progress monitor, so if there is a subsequent request
            // while this is in progress, we will ignore it.
            mMonitor.addRequest(key);

            // See if there is cached data.
            Object cacheData = mCachingStrategy.getCachedData(key,
                    dataRequest.getCacheLifetime(),
                    dataRequest.getDataClass());
            if (cacheData != null) {
                // Cached data exists, so return it immediately
                Log.v(TAG, "Data was cached - use it.");
                DataResponse dataResponse = dataRequest.createResponse(key, cacheData);
                EventBus.getDefault().post(dataResponse);
                // The key is released only after the response has been posted.
                mMonitor.removeRequest(key);
            } else {
                // Either cached data doesn't exist or it is too old.
                // Retrieve data from source.
                DataResponse dataResponse = dataRequest.executeDataRequest();
                EventBus.getDefault().post(dataResponse);
                // The key is released before the data is cached, so a repeat request arriving in
                // between can miss the cache and execute again.
                mMonitor.removeRequest(key);

                // If the request was successful, cache the response data.
                if (dataResponse.getError() == null) {
                    // If the data is null, cacheData returns without storing anything.
                    mCachingStrategy.cacheData(key, dataResponse.getData());
                }

            }
        } else {
            // Request is being done already - just ignore this request.
            Log.v(TAG, "DataRequestEvent in progress - ignore this request");
        }
    }

    @SuppressWarnings({"UnusedDeclaration"})
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAsync(DataRequest dataRequest) {
        handleDataRequestEvent(dataRequest);
    }

}
