package com.zaldarix.nch.data.controller;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Monitors requests to prevent a new request if one with the same key is in progress.
 */
public class InProgressRequestMonitor {

    /**
     * Entries older than 60000 ms are purged. A key whose removeRequest never ran is blocked for
     * at most one minute.
     */
    private static final long THRESHOLD = 60 * 1000;
    Map<String, Long> mMap;

    public InProgressRequestMonitor() {
        mMap = new HashMap<String, Long>();
    }

    private void vacuum() {

        if (mMap != null && mMap.size() > 0) {
            // Keys are collected first and removed afterwards, because removing from the map while
            // iterating its key set would throw ConcurrentModificationException.
            List<String> mKeysToRemove = new ArrayList<String>();
            long currentTimeInMillis = new Date().getTime();
            long threshHoldTimeInMillis = currentTimeInMillis - THRESHOLD;
            for (String key : mMap.keySet()) {
                if (mMap.get(key) < threshHoldTimeInMillis) {
                    mKeysToRemove.add(key);
                }
            }
            if (mKeysToRemove.size() > 0) {
                for (String key : mKeysToRemove) {
                    mMap.remove(key);
                }
            }
        }
    }

    /**
     * Adding a key that is already present refreshes its timestamp.
     */
    public void addRequest(String key) {
        // Add entry to map, indicating that the request is in progress
        mMap.put(key, new Date().getTime());
    }

    public boolean isInProgress(String key) {
        // Stale entries are purged before the lookup. This is the only place where expiry happens.
        vacuum();
        return mMap.containsKey(key);
    }

    public void removeRequest(String key) {
        mMap.remove(key);
    }


}
