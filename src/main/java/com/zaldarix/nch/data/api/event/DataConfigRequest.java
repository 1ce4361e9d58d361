/*
 * Requests the DataConfig by passing itself to an injected DataConfigDataHandler and wrapping the
 * result, or the failure, in a DataConfigResponse. The data component fills the handler field only
 * when executeDataRequest runs, so the field is still null on a freshly built request. Both
 * outcomes carry the requestor id and the fixed key.
 */
package com.zaldarix.nch.data.api.event;

import android.util.Log;

import com.zaldarix.nch.SafeKidsApplication;
import com.zaldarix.nch.data.api.handler.DataConfigDataHandler;
import com.zaldarix.nch.data.event.DataError;
import com.zaldarix.nch.data.event.DataRequest;
import com.zaldarix.nch.data.event.DataRequestException;
import com.zaldarix.nch.data.event.DataResponse;
import com.zaldarix.nch.model.DataConfig;

import javax.inject.Inject;

/**
 * This is the request class for the data config.
 *
 */
public class DataConfigRequest extends DataRequest<DataConfig> {
    public static final int EVENT_ID = 1415625952;

    private static final String KEY = "MissionsRequest";
    private static final String TAG = "DataConfigRequest";

    @Inject
    DataConfigDataHandler handler;

    public DataConfigRequest(final int requestorId) {
        super(requestorId);
    }

    @Override
    public DataResponse<DataConfig> createResponse(final String key, final DataConfig data) {
        return new DataConfigResponse(getRequestorId(), key, data);
    }

    @Override
    public DataResponse<DataConfig> executeDataRequest() {
        // Injection runs here, on every execution rather than in the constructor, and the handler
        // call below depends on it having run.
        SafeKidsApplication.getDataComponent().inject(this);
        DataResponse<DataConfig> dataResponse = null;
        try {
            DataConfig data = handler.getData(this);
            dataResponse = createResponse(getKey(), data);
        } catch (DataRequestException e) {
            Log.v(TAG, "Could not retrieve missions data: " + e.getMessage());
            dataResponse = new DataConfigResponse(getRequestorId(), getKey(), null);
            dataResponse.setError(new DataError(DataError.ErrorType.UNKNOWN, e.getMessage()));
        }
        return dataResponse;
    }

    @Override
    public Class<DataConfig> getDataClass() {
        return DataConfig.class;
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public String getKey() {
        return KEY;
    }

}
