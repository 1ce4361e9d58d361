/*
 * Holds the NavigationConfig produced for a NavigationConfigRequest, together with the requestor
 * id and key passed to the base response. getData returns that object unchanged, which is null on
 * a failed request, and getEventId returns the response's own event id.
 */
package com.zaldarix.nch.data.api.event;

import com.zaldarix.nch.data.event.DataResponse;
import com.zaldarix.nch.model.NavigationConfig;

/**
 * Response for NavigationConfigRequest
 */
public class NavigationConfigResponse extends DataResponse<NavigationConfig> {
    public static final int EVENT_ID = 1415714767;

    private NavigationConfig mNavigationConfig;

    public NavigationConfigResponse(int requestorId, String key, NavigationConfig navigationConfig) {
        super(requestorId, key);
        mNavigationConfig = navigationConfig;
    }

    @Override
    public NavigationConfig getData() {
        return mNavigationConfig;
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }
}
