package com.torlator.brfoundation.http.util;

/**
 * Tells UTF-16 text from UTF-8 by its byte order mark or its zero bytes.
 */
public class CharsetDetector {

	private CharsetDetector() {
	}

	/**
	 * Returns "UTF-16" when the data starts with a byte order mark (the decoder reads the mark and
	 * drops it), "UTF-16BE" or "UTF-16LE" when zero bytes fall mostly on even or odd positions, and
	 * "UTF-8" otherwise. Never null.
	 */
	public static String detectCharset(byte[] data) {
		if (data == null || data.length < 2) {
			return "UTF-8";
		}
		int first = data[0] & 0xff;
		int second = data[1] & 0xff;
		if ((first == 0xfe && second == 0xff) || (first == 0xff && second == 0xfe)) {
			return "UTF-16";
		}
		int evenZeros = 0;
		int oddZeros = 0;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == 0) {
				if (i % 2 == 0) {
					evenZeros++;
				} else {
					oddZeros++;
				}
			}
		}
		if (evenZeros > oddZeros) {
			return "UTF-16BE";
		}
		if (oddZeros > evenZeros) {
			return "UTF-16LE";
		}
		return "UTF-8";
	}
}
