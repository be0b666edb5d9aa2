/*
 * Gson adapter that reads a long from a number or numeric string, falling back to 0, and writes it
 * as a JSON number.
 */
package com.solnevia.miatable.bean.doodle;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 白板数据的 long 字段 (白板 id, 资源 id): 其他端可能发来小数或字符串, 一律读成 long; 写出为数字.
 * 读不出的值按 0 处理.
 */
public class MiaLongTypeAdapter extends TypeAdapter<Long> {
    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        // Unlike the int adapter, booleans are not converted here and read as 0, like null, arrays
        // and objects.
        if (token != JsonToken.NUMBER && token != JsonToken.STRING) {
            in.skipValue();
            return 0L;
        }
        String s = in.nextString().trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                // Fallback for decimal or exponent text: "1.5e3" becomes 1500 and "7.9" becomes 7.
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return 0L;
            }
        }
    }
}
