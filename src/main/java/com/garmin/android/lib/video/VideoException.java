/*
 * Checked exception for video failures, built from a message, a cause, or both.
 */
package com.garmin.android.lib.video;

/**
 * A video exception.
 */
public class VideoException extends Exception {

	private static final long serialVersionUID = 1L;

	public VideoException(String message, Throwable cause) {
		super(message, cause);
	}

	public VideoException(Throwable cause) {
		super(cause);
	}

	public VideoException(String message) {
		super(message);
	}
}
