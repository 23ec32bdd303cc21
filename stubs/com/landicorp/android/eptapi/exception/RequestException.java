// Stand-in for the Landi POS terminal SDK (not served by any registry). A request to the terminal service failed.
package com.landicorp.android.eptapi.exception;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
