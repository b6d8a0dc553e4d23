// Replacement for Fast Android Networking.
package com.androidnetworking.error;

public class ANError extends Exception {
    /**
     * Only a cause here; the library's error also carries a code and a body.
     */
    public ANError(Throwable cause) { super(cause); }
}
