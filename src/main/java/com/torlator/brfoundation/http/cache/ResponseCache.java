package com.torlator.brfoundation.http.cache;

import com.torlator.brfoundation.http.HttpResponse;

import java.io.OutputStream;

/**
 * Defines what something needs to have to be considered an
 * HttpResponse cache
 */
public interface ResponseCache {
	/**
	 * In MemoryResponseCache, get and store go through the disk cache, while openOutputStream and
	 * loadContent use memory buffers.
	 */
	public HttpResponse get(String key);
	public OutputStream openOutputStream(String key, long contentLength);
	public boolean isAvailable();
	public boolean store(HttpResponse brResponse);
	public boolean loadContent(String key, HttpResponse response);
	public void close();
}
