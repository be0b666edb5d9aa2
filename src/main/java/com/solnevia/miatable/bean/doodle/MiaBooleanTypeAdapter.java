/*
 * Gson adapter that reads a boolean from a JSON boolean, number or string and always writes a
 * plain JSON boolean.
 */
package com.solnevia.miatable.bean.doodle;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 白板数据的布尔字段: 其他端可能发来 0/1 或 "true"/"1", 一律读成 boolean; 写出为 true/false.
 */
public class MiaBooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.BOOLEAN) {
            return in.nextBoolean();
        }
        if (token == JsonToken.NUMBER) {
            // Any nonzero number is true, so 0.5 and -1 both read as true.
            return in.nextDouble() != 0;
        }
        if (token == JsonToken.STRING) {
            String s = in.nextString().trim();
            // Only "true" in any letter case or exactly "1" count as true; "1.0" or "yes" read as
            // false.
            return s.equalsIgnoreCase("true") || s.equals("1");
        }
        // Null, arrays and objects are consumed and read as false, so this adapter never returns a
        // null Boolean.
        in.skipValue();
        return false;
    }
}
