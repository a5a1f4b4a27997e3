package com.garmin.android.lib.video;

/**
 * Checked exception whose three constructors pass a message, a cause, or both unchanged to
 * Exception.
 */
public class ProjectException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProjectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProjectException(Throwable cause) {
        super(cause);
    }

    public ProjectException(String message) {
        super(message);
    }

}
