package com.zaldarix.nch.data.cache;

/**
 * Interface for cache read/write access.
 */
public interface CachingStrategy {

    /**
     * Combined with CACHE_DIRECTORY to build the CacheConfig that LRUCachingStrategy opens its
     * disk cache with.
     */
    int CACHE_ID = 1008;

    String CACHE_DIRECTORY = "dataControllerCaching";

    /**
     * Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
     */
    long DEFAULT_CACHE_LIFETIME = 1000 * 60 * 5;

    /**
     * Passed as a lifetime to LRUCachingStrategy, -1 makes every entry stale, because now minus
     * the write time is never below -1 unless the clock went backwards.
     */
    long DO_NOT_CACHE = -1;

    /**
     * Retrieves the cached data {@code T} for the given key, if it exists and is not stale.
     *
     * @param key cache lookup key
     * @return data requested from cache or null
     */
    <T> T getCachedData(String key, Class<T> dataClass);

    /**
     * Retrieves the cached data {@code T} for the given key, if it exists and is not stale.
     *
     * @param key cache lookup key
     * @param cacheLifetime time in ms to consider data fresh
     * @return data requested from cache or null
     */
    <T> T getCachedData(String key, long cacheLifetime, Class<T> dataClass);

    /**
     * Caches {@code data} using the supplied {@code key} as the lookup key.
     *
     * @param key cache lookup key
     * @param data data to cache
     */
    void cacheData(String key, Object data);

    /**
     * Removes cached items that match the key
     * @param key cache lookup key
     */
     void removeFromCache(String key);
}
