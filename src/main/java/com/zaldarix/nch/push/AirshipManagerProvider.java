/*
 * Returns the shared AirshipManagerImpl, typed as UrbanAirshipManager, because its getInstance is
 * visible only inside this package.
 */
package com.zaldarix.nch.push;

public class AirshipManagerProvider {
    public static UrbanAirshipManager getManager() {
        return AirshipManagerImpl.getInstance();
    }
}
