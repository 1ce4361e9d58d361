package com.torlator.brfoundation.http;

/**
 * Told how far a queued download has got.
 */
public interface DownloadProgress {
	/**
	 * @param bytesRead bytes received so far
	 * @param totalBytes the full length, or -1 when it is not known
	 */
	public void onProgress(long bytesRead, long totalBytes);
}
