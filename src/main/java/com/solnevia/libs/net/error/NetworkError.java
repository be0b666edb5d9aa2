/*
 * Network failure error built from a message or a wrapped cause, both passed unchanged to
 * NetError.
 */
package com.solnevia.libs.net.error;

@SuppressWarnings("serial")
public class NetworkError extends NetError {
    public NetworkError(Throwable throwable) {
        super(throwable);
    }

    public NetworkError(String exceptionMessage) {
        super(exceptionMessage);
    }
}
