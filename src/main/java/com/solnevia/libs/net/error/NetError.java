/*
 * Base unchecked error for the net package; the Throwable form takes the cause's message as its
 * own, or null when the cause is null.
 */
package com.solnevia.libs.net.error;

@SuppressWarnings("serial")
public class NetError extends RuntimeException {
    public NetError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public NetError(Throwable throwable) {
        super(throwable == null ? null : throwable.getMessage(), throwable);
    }
}
