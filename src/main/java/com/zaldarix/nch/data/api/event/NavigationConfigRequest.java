/*
 * Requests the app's NavigationConfig through an injected NavigationConfigDataHandler and wraps
 * the outcome in a NavigationConfigResponse built by createResponse. Unlike the data config
 * request, injection runs in the constructor. The handler is therefore set as soon as the object
 * exists, and the data component must already be available when a request is constructed.
 */
package com.zaldarix.nch.data.api.event;

import android.util.Log;

import com.zaldarix.nch.SafeKidsApplication;
import com.zaldarix.nch.data.api.handler.NavigationConfigDataHandler;
import com.zaldarix.nch.data.event.DataError;
import com.zaldarix.nch.data.event.DataRequest;
import com.zaldarix.nch.data.event.DataRequestException;
import com.zaldarix.nch.data.event.DataResponse;
import com.zaldarix.nch.model.NavigationConfig;

import javax.inject.Inject;

/**
 * Request for the configuration data for the navigation of the app
 */
public class NavigationConfigRequest extends DataRequest<NavigationConfig> {
    public static final int EVENT_ID = 1415714629;

    private static final String KEY_PREFIX = "ConfigRequest_";
    private static final String TAG = "NavigationConfigRequest";

    @Inject
    NavigationConfigDataHandler handler;

    public NavigationConfigRequest(final int requestorId) {
        super(requestorId);
        SafeKidsApplication.getDataComponent().inject(this);
    }

    @Override
    public DataResponse<NavigationConfig> createResponse(final String key, final NavigationConfig data) {
        return new NavigationConfigResponse(getRequestorId(), key, data);
    }

    @Override
    public DataResponse<NavigationConfig> executeDataRequest() {
        DataResponse<NavigationConfig> dataResponse = null;
        try {
            NavigationConfig data = handler.getData(this);
            dataResponse = createResponse(getKey(), data);
        } catch (DataRequestException e) {
            Log.v(TAG, "Could not retrieve missions data: " + e.getMessage());
            // A DataRequestException from the handler reuses createResponse with null data and
            // attaches an UNKNOWN DataError holding the exception message, so such a failure still
            // produces a response instead of an exception.
            dataResponse = createResponse(getKey(), null);
            dataResponse.setError(new DataError(DataError.ErrorType.UNKNOWN, e.getMessage()));
        }
        return dataResponse;
    }

    @Override
    public Class<NavigationConfig> getDataClass() {
        return NavigationConfig.class;
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    /**
     * Returns the constant as the whole key, so every instance of this request shares the same
     * key.
     */
    @Override
    public String getKey() {
        return KEY_PREFIX;
    }
}
