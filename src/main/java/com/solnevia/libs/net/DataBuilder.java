/*
 * Turns a parsed JSON response into a ResultSupport and rejects responses that report an
 * authentication failure. checkResult runs first, so a null object or code 1003 ends in a NetError
 * before any result is built; optString then supplies that error's message.
 */
package com.solnevia.libs.net;

import com.solnevia.libs.net.error.AuthFailureError;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.net.error.ParseError;

import org.json.JSONObject;

public class DataBuilder {

    public static class DataResultBuilder extends HttpRequest.ResultBuilder<JSONObject> {
        @Override
        public ResultSupport buildResult(JSONObject jsonObject) throws NetError {
            checkResult(jsonObject);
            ResultSupport result = new ResultSupport();
            try {
                if (jsonObject.has("code")) {
                    result.setCode(jsonObject.optInt("code", -1));
                    result.setMsg(jsonObject.optString("message"));
                    result.setData(null);
                } else {
                    result.setCode(0);
                    result.setMsg("success");
                }
                result.setData(jsonObject);
            } catch (Exception e) {
                // Only failures inside the try become ParseError; errors from checkResult are
                // thrown before it and keep their own type.
                throw new ParseError(e);
            }
            return result;
        }
    }

    public static void checkResult(JSONObject jsonObject) throws NetError {
        if (jsonObject == null) throw new ParseError("response json is null");
        if (jsonObject.has("code")) {
            int code = jsonObject.optInt("code", -100);
            // The message comes from the first key present of "data", "message" and "error", so a
            // body with both "data" and "message" reports "data".
            if (code == 1003) {
                String msg = optString(jsonObject, "data", "message", "error");
                throw new AuthFailureError(msg);
            }
        }
    }

    /**
     * Keys are tried in order and the first one present wins, even if its value is empty; a null
     * object or no matching key gives "".
     */
    public static String optString(JSONObject json, String... keys) {
        if (json == null) return "";
        for (String key : keys) {
            if (json.has(key))
                return json.optString(key, "");
        }
        return "";
    }
}
