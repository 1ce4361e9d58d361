/*
 * Binds the generic request-handler contract to DataConfigRequest and DataConfig, giving injection
 * a single type to supply.
 */
package com.zaldarix.nch.data.api.handler;

import com.zaldarix.nch.data.api.event.DataConfigRequest;
import com.zaldarix.nch.data.event.DataRequestHandler;
import com.zaldarix.nch.model.DataConfig;

public interface DataConfigDataHandler extends DataRequestHandler<DataConfigRequest, DataConfig> {
}
