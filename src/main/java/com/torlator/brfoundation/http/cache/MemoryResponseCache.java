/*
 * Caches HttpResponse objects on disk through a DiskLruCache looked up in DiskCacheManager, while
 * response bodies are first gathered in memory. A caller takes a buffer from openOutputStream for
 * a key and writes the body into it, then loadContent decodes those bytes into the response body
 * and drops the buffer. store serializes the whole response into the disk entry and get reads it
 * back. This class never opens the disk cache, so get returns null and store returns false until
 * DiskCacheManager.openCache has registered one under config.key.
 */
package com.torlator.brfoundation.http.cache;

import android.app.ActivityManager;
import android.content.Context;

import com.torlator.brfoundation.http.HttpResponse;
import com.torlator.brfoundation.http.util.CharsetDetector;
import com.torlator.brfoundation.http.util.Logger;
import com.torlator.brfoundation.http.util.Serializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

public class MemoryResponseCache implements ResponseCache, Serializable {

	private static final String TAG = "MemoryResponseCache";

	private static final long serialVersionUID = 7539676680836519127L;

	private final CacheConfig config;

	private boolean enabled;

	/**
	 * Upper bound in bytes for one in-memory body, set once from the device memory class.
	 */
	private int maxBytes;

	/**
	 * Body buffers keyed by request key, held between openOutputStream and loadContent; a second
	 * openOutputStream for the same key replaces the earlier buffer.
	 */
	private HashMap<String, ByteArrayOutputStream> pendingStreams = new HashMap<String, ByteArrayOutputStream>();

	public MemoryResponseCache(CacheConfig config, Context context) {
		this.config = config;
		this.enabled = true;
		initMaxSize(context);
	}

	/**
	 * Reads value index 0 fully into memory and deserializes it; a read failure or a value that is
	 * not an HttpResponse yields null.
	 */
	private HttpResponse readSnapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
		HttpResponse brResponse = null;
		InputStream in = snapshot.getInputStream(0);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[1024*4];
			try {
				int bytesRead;
				while ((bytesRead = in.read(buffer)) >= 0) {
					outStream.write(buffer, 0, bytesRead);
				}
				in.close();
				brResponse = (HttpResponse) Serializer.deserialize(outStream.toByteArray());
				if (brResponse != null) {
					Logger.info(TAG, "Cache loaded for key " + brResponse.getKey());
				} else {
					Logger.warn(TAG, "Cache value was invalid.");
				}
			} catch (IOException e) {
				Logger.debug(TAG, "Exception when reading snapshot stream.", e);
				brResponse = null;
			}
			catch (ClassCastException e) {
				// The cast fails before the assignment, so brResponse stays null here as well.
				Logger.debug(TAG, "Exception casting cached data to BRHttpResponse", e);
			}
		}
		return brResponse;
	}

	private void initMaxSize(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		float appMemoryPct = 0.8f;
		int bytesFromMB = 1024*1024;
		// getMemoryClass is in megabytes; 80% of it is kept, at least 1 MB. Example: class 64
		// gives round(51.2) = 51, so 51 * 1048576 = 53,477,376 bytes.
		int availableAppMemoryMB = Math.round(activityManager.getMemoryClass() * appMemoryPct);
		availableAppMemoryMB = Math.max(availableAppMemoryMB , 1);
		int realMaxBytes = availableAppMemoryMB * bytesFromMB;
		Logger.debug(TAG, "Set request result to maximum of " + realMaxBytes + " bytes.");
		this.maxBytes = realMaxBytes;
	}

	@Override
	public HttpResponse get(String key) {
		if (!this.enabled) {
			return null;
		}
		HttpResponse diskResponse = null;
		try {
			if (getDiskCache() != null) {
				com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = getDiskCache().get(key);
				if (snapshot != null) {
					diskResponse = readSnapshot(snapshot);
					// The snapshot is closed only after readSnapshot has drained its stream.
					snapshot.close();
				}
			}
		} catch (IOException e) {
			Logger.debug(TAG, "Exception when getting cached snapshot", e);
		}
		return diskResponse;
	}

	@Override
	public OutputStream openOutputStream(String key, long contentLength) {
		ByteArrayOutputStream responseStream = null;
		// A body over the limit gets no buffer: null is returned and nothing is registered, so
		// loadContent for that key returns false.
		if (contentLength > this.maxBytes) {
			Logger.error(TAG, "You can't download this many bytes into memory: " + contentLength);
		}
		else if (contentLength > 0) {
			// A known length presizes the buffer; below maxBytes the modulo leaves it as is, e.g.
			// 300 stays 300 when maxBytes is 1000.
			responseStream = new ByteArrayOutputStream((int)(contentLength % this.maxBytes));
		}
		else {
			// A zero or negative length starts a default-sized buffer that grows as written.
			responseStream = new ByteArrayOutputStream();
		}
		if (responseStream != null) {
			this.pendingStreams.put(key, responseStream);
		}
		return responseStream;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean store(HttpResponse brResponse) {
		if (!this.enabled) {
			return false;
		}
		if (brResponse != null && getDiskCache() != null) {
			com.jakewharton.disklrucache.DiskLruCache.Editor editor = null;
			try {
				editor = getDiskCache().edit(brResponse.getKey());
				if (editor != null) {
					// Value index 1 holds the write time in milliseconds, so config.valueCount
					// must be at least 2; index 0 gets the serialized response.
					editor.set(1, Long.toString(System.currentTimeMillis()));
					byte[] datas = Serializer.serialize(brResponse);
					OutputStream os = editor.newOutputStream(0);
					os.write(datas);
					os.close();
					editor.commit();
					Logger.info(TAG, "Cache written for key " + brResponse.getKey());
					return true;
				} else {
					// edit returns null while another editor holds this key, and the method then
					// returns false.
					Logger.warn(TAG, "Edit failed, concurrent edit is in progress");
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (editor != null) {
					// Aborting releases the entry so later edits of the same key are not blocked.
					editor.abortUnlessCommitted();
				}
			}
		} else {
			Logger.error(TAG, "Unable to store cache, invalid state or data.");
		}
		return false;
	}

	@Override
	public boolean loadContent(String key, HttpResponse response) {
		if (this.pendingStreams.containsKey(key) && this.pendingStreams.get(key) != null) {
			// Removing the buffer means a second loadContent for this key returns false.
			ByteArrayOutputStream stream = this.pendingStreams.remove(key);
			byte[] resultDatas = stream.toByteArray();
			//Determine charset
			String charset = "UTF-8";
			// UTF-8 is used unless the content type mentions UTF-16 in any letter case. Only then is the
			// charset detected from the bytes.
			if (response.getContentType() != null && response.getContentType().toLowerCase(Locale.US).contains("UTF-16".toLowerCase(Locale.US))) {
				charset =  CharsetDetector.detectCharset(resultDatas);
			}
			String result;
			try {
				result = new String(resultDatas, charset);
				response.setBody(result);
			} catch (UnsupportedEncodingException e) {
				Logger.error(TAG, "Unsupported Encoding in output");
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public void close() {
		if (enabled) {
			if (getDiskCache() != null) {
				try {
					getDiskCache().close();
				} catch (IOException e) {
					Logger.error(TAG, "Failed to close cache");
				}
			}
		}
		// The registration is dropped even when disabled, so getDiskCache returns null for this
		// key until openCache runs again.
		DiskCacheManager.getInstance().removeCache(config);
	}

	public com.jakewharton.disklrucache.DiskLruCache getDiskCache() {
		return DiskCacheManager.getInstance().getCache(config);
	}

}
