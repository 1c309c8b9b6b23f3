// Stand-in for the JD Union open API client (no registry serves it): a failed API call.
package com.jd.open.api.sdk;

public class JdException extends Exception {
    public JdException(String message, Throwable cause) {
        super(message, cause);
    }
}
