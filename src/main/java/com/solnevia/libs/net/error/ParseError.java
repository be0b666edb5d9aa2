package com.solnevia.libs.net.error;

/**
 * Indicates that there was an error parsing a response from the server.
 */
@SuppressWarnings("serial")
public class ParseError extends NetError {
    public ParseError(String exceptionMessage) {
        super(exceptionMessage);
    }

    /**
     * Wraps a parser exception; its message is carried over.
     */
    public ParseError(Throwable throwable) {
        super(throwable);
    }
}
