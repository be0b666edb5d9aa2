/*
 * Gson adapter that reads an int from a number, numeric string or boolean, falling back to 0, and
 * writes it as a JSON number.
 */
package com.solnevia.miatable.bean.doodle;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 白板数据的整数字段: 其他端可能发来小数、字符串或布尔值, 一律读成 int; 写出为数字.
 * 读不出的值按 0 处理.
 */
public class MiaIntegerTypeAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.BOOLEAN) {
            // Booleans map to 1 for true and 0 for false.
            return in.nextBoolean() ? 1 : 0;
        }
        if (token != JsonToken.NUMBER && token != JsonToken.STRING) {
            in.skipValue();
            return 0;
        }
        // nextString also returns a NUMBER token's text, so numbers and strings share one parsing
        // path.
        String s = in.nextString().trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                // Decimal text is truncated toward zero: "12.7" gives 12 and "-3.9" gives -3;
                // values past the int range are clamped by the cast.
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }
}
