/*
 * Unchecked error for an HTTP status that keeps the code and response text and formats both into
 * the message, for example {code: 404, response: ...}.
 */
package com.solnevia.libs.net.error;

import java.util.Locale;

public class HttpStatusError extends NetError {
    int mCode;
    String mResponse;

    public HttpStatusError(int code, String response) {
        super(String.format(Locale.ENGLISH, "{code: %d, response: %s}", code, response));
        mCode = code;
        mResponse = response;
    }
}
