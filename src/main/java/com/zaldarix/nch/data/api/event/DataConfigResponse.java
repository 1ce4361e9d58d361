/*
 * Response carrying a DataConfig back to the requestor. The data is null when the request failed,
 * and the response reports its own event id, separate from the request's.
 */
package com.zaldarix.nch.data.api.event;

import com.zaldarix.nch.data.event.DataResponse;
import com.zaldarix.nch.model.DataConfig;

public class DataConfigResponse extends DataResponse<DataConfig> {
    public static final int EVENT_ID = 1415625953;

    private DataConfig mDataConfig;

    public DataConfigResponse(int requestorId, String key, DataConfig dataConfig) {
        super(requestorId, key);
        mDataConfig = dataConfig;
    }

    @Override
    public DataConfig getData() {
        return mDataConfig;
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }
}
