/*
 * A checked exception for application errors, built from a message, a cause or both.
 */
package com.peltano.it.shennan.common.exception;

public class AppException extends Exception {
    private static final long serialVersionUID = 1L;

    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable cause) {
        super(cause);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
