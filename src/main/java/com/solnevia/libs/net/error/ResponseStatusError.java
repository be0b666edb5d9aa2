package com.solnevia.libs.net.error;

import org.json.JSONObject;

/**
 * Indicates the response is not ok; carries the status and the response body.
 */
public class ResponseStatusError extends NetError {
    private int mStatus;
    private JSONObject mResponse;

    /**
     * Status and response are stored as given; response may be null and the same object is
     * returned by getResponse.
     */
    public ResponseStatusError(int status, String msg, JSONObject response) {
        super(msg);
        mStatus = status;
        mResponse = response;
    }

    public int getStatus() {
        return mStatus;
    }

    public JSONObject getResponse() {
        return mResponse;
    }
}
