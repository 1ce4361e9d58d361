package com.torlator.brfoundation.http.cache;

import android.content.Context;
import android.util.SparseArray;

import com.torlator.brfoundation.http.util.Logger;

import java.io.File;
import java.io.IOException;

public class DiskCacheManager {

	private static final String TAG = "d";

	/**
	 * Open caches are indexed by CacheConfig.key; the name only picks the directory.
	 */
	private SparseArray<c.b.a.c_2> caches;

	private DiskCacheManager() {
		caches = new SparseArray<c.b.a.c_2>();
	}

	public static DiskCacheManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public c.b.a.c_2 getCache(CacheConfig config) {
		return caches.get(config.key);
	}

	/**
	 * Returns the cache already open for config.key, or else opens one under the app cache
	 * directory and registers it. Returns null when context is null or opening throws.
	 */
	public c.b.a.c_2 openCache(CacheConfig config, Context context) {
		c.b.a.c_2 requestCache = getCache(config);

		if (requestCache == null && context != null) {
			try {
				File cacheDir = getCacheFile(context, config);
				requestCache = c.b.a.c_2.a(cacheDir, config.appVersion, config.valueCount, config.maxSize);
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
	 * Only forgets the registration; MemoryResponseCache.close2 closes the cache before calling
	 * this.
	 */
	public void removeCache(CacheConfig config) {
		caches.remove(config.key);
	}

	/**
	 * The holder class creates the single instance lazily and thread-safely on the first
	 * getInstance call.
	 */
	private static class InstanceHolder {
		public static final DiskCacheManager INSTANCE = new DiskCacheManager();
	}

}
