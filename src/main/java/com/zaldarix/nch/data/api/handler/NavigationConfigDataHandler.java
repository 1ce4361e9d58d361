package com.zaldarix.nch.data.api.handler;

import com.zaldarix.nch.data.api.event.NavigationConfigRequest;
import com.zaldarix.nch.data.event.DataRequestHandler;
import com.zaldarix.nch.model.NavigationConfig;

/**
 * NavigationConfig data handler
 */
public interface NavigationConfigDataHandler extends DataRequestHandler<NavigationConfigRequest, NavigationConfig> {
}
