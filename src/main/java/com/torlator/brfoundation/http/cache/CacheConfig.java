/*
 * Serializable settings for one disk cache: key picks its registration in DiskCacheManager, name
 * its subdirectory, plus app version, values per entry and byte limit; the short constructor uses
 * 1, 2 and 2 MiB.
 */
package com.torlator.brfoundation.http.cache;

import java.io.Serializable;

public class CacheConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name = null;
	public int key;
	public int appVersion;
	public int valueCount;
	public long maxSize;

	public CacheConfig(int key, String name) {
		this(key, name, 1, 2, 2 * 1024 * 1024);
	}

	public CacheConfig(int key, String name, int appVersion, int valueCount, long maxSize) {
		this.name = name;
		this.key = key;
		this.appVersion = appVersion;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

}
