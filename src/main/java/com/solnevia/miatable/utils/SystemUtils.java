/*
 * Parses the query string of a URL into a map of parameter names to values.
 */
package com.solnevia.miatable.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址参数。
 */
public class SystemUtils {

    /**
     * 取出 url 中 "?" 之后的参数
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<>();
        int index = url.indexOf('?');
        if (index < 0) {
            return params;
        }
        // Example: "a?x=1&y=&=z&w" gives {x=1, y=""}. "=z" has no name and "w" has no "=", so both
        // are skipped. Values are not decoded, and a repeated name keeps the last value.
        for (String pair : url.substring(index + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
