package com.torlator.brfoundation.http.request;

import com.torlator.brfoundation.http.DownloadProgress;

/**
 * A queuable request object
 */
public interface QueuedRequest {
	/**
	 * Make the current thread sleep until the request has completed
     */
	public void await(int timeout) throws InterruptedException;

	/**
	 * Put the request in the queue
     */
	public void enqueue(DownloadProgress downloadProgress);

	public boolean isCancelled();

	public int getPriority();
}
