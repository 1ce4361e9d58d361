/*
 * Keeps one open DiskLruCache per CacheConfig.key in a process-wide singleton. openCache returns
 * the registered cache or, given a Context, opens one in the app cache directory under config.name
 * and registers it; getCache only looks up, and removeCache only forgets the entry.
 */
package com.torlator.brfoundation.http.cache;

import android.content.Context;
import android.util.SparseArray;

import com.torlator.brfoundation.http.util.Logger;

import java.io.File;
import java.io.IOException;

public class DiskCacheManager {

	private static final String TAG = "DiskCacheManager";

	private SparseArray<com.jakewharton.disklrucache.DiskLruCache> caches;

	private DiskCacheManager() {
		caches = new SparseArray<com.jakewharton.disklrucache.DiskLruCache>();
	}

	public static DiskCacheManager getInstance() {
		// The holder class is loaded on the first getInstance call, so the instance is created
		// lazily and once.
		return InstanceHolder.INSTANCE;
	}

	public com.jakewharton.disklrucache.DiskLruCache getCache(CacheConfig config) {
		return caches.get(config.key);
	}

	public com.jakewharton.disklrucache.DiskLruCache openCache(CacheConfig config, Context context) {
		com.jakewharton.disklrucache.DiskLruCache requestCache = getCache(config);

		// With no registered cache and a null context, or when opening throws IOException, the
		// result is null.
		if (requestCache == null && context != null) {
			try {
				File cacheDir = getCacheFile(context, config);
				requestCache = com.jakewharton.disklrucache.DiskLruCache.open(cacheDir, config.appVersion, config.valueCount, config.maxSize);
				// Configs sharing a key share this cache, whatever their name.
				caches.put(config.key, requestCache);
			} catch (IOException e) {
				Logger.error(TAG, "Failed to instantiate Disk LRU Cache");
			}
		}

		return requestCache;
	}

	public File getCacheFile(Context context, CacheConfig config) {
		return new File(context.getCacheDir(), config.name);
	}

	/**
	 * Only forgets the registration; MemoryResponseCache.close closes the cache before calling
	 * this.
	 */
	public void removeCache(CacheConfig config) {
		caches.remove(config.key);
	}

	private static class InstanceHolder {
		public static final DiskCacheManager INSTANCE = new DiskCacheManager();
	}

}
