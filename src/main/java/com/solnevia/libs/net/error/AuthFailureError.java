package com.solnevia.libs.net.error;

/**
 * Error indicating that there was an authentication failure when performing a Request.
 */
@SuppressWarnings("serial")
public class AuthFailureError extends NetError {
    /**
     * The message becomes the exception message; no cause is attached.
     */
    public AuthFailureError(String exceptionMessage) {
        super(exceptionMessage);
    }
}
