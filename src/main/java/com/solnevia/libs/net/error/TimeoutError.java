/*
 * Timeout error built from a message or a wrapped cause, both passed unchanged to NetError.
 */
package com.solnevia.libs.net.error;

@SuppressWarnings("serial")
public class TimeoutError extends NetError {
    public TimeoutError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public TimeoutError(Throwable throwable) {
        super(throwable);
    }
}
