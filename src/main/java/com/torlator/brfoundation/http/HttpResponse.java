package com.torlator.brfoundation.http;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A response for one URL. Its key names it in the disk cache, so it is derived from the URL in
 * the form a DiskLruCache key needs.
 */
public class HttpResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String url;

	private final String key;

	private String body;

	private String contentType;

	public HttpResponse(String url) {
		this.url = url;
		this.key = createKey(url);
	}

	/**
	 * The lower-case hex MD5 of the URL: 32 characters from [0-9a-f], which DiskLruCache accepts.
	 */
	public static String createKey(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder key = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				key.append(Character.forDigit((b >> 4) & 0xf, 16));
				key.append(Character.forDigit(b & 0xf, 16));
			}
			return key.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getUrl() {
		return url;
	}

	public String getKey() {
		return key;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
