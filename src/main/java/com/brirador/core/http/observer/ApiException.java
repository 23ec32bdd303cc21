/*
 * Unchecked exception that carries the server's result code. RxHelper raises it for a reply that
 * reports failure, and it reaches the observer's onError.
 */
package com.brirador.core.http.observer;

/**
 * A reply the server marked as failed: its code and message.
 */
public class ApiException extends RuntimeException {
    private final String errorCode;

    public ApiException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
