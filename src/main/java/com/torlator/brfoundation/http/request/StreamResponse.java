package com.torlator.brfoundation.http.request;

import com.torlator.brfoundation.http.HttpResponse;

import java.io.BufferedInputStream;

/**
 * This helper class is meant to hold both a stream and the response
 */
public class StreamResponse {
	private BufferedInputStream stream;
	private HttpResponse response;

	/**
	 * Pairs an open stream with its response. Nothing here reads or closes the stream, so that is
	 * left to the caller.
	 */
	public StreamResponse(BufferedInputStream stream, HttpResponse response) {
		this.stream = stream;
		this.response = response;
	}

	/**
	 * Gets the response stream for reading.
     */
	public BufferedInputStream getStream() {
		return this.stream;
	}

	public HttpResponse getResponse() {
		return this.response;
	}
}
