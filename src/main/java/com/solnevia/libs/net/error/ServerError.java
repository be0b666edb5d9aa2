package com.solnevia.libs.net.error;

/**
 * Indicates that there was an error with the server.
 */
@SuppressWarnings("serial")
public class ServerError extends NetError {
    /**
     * Carries only a message, with no status code or cause.
     */
    public ServerError(String exceptionMessage) {
        super(exceptionMessage);
    }
}
