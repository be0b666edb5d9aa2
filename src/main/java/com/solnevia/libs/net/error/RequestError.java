package com.solnevia.libs.net.error;

/**
 * Indicates that a request failed.
 */
@SuppressWarnings("serial")
public class RequestError extends NetError {
    /**
     * Carries only a message, with no cause or status.
     */
    public RequestError(String exceptionMessage) {
        super(exceptionMessage);
    }
}
