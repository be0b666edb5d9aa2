/*
 * Keeps one Gson instance for the whole app and wraps serialisation, with a parse helper that
 * shows a toast instead of throwing on malformed JSON.
 */
package com.solnevia.miatable.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hjq.toast.ToastUtils;

/**
 * 共用的 Gson。
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解析失败时提示并返回 null
     */
    public static <T> T fromJsonWithAlert(Context context, String json, Class<T> clazz) {
        // Only JsonSyntaxException is caught. Callers must check for null, because a parse error
        // gives null after the toast.
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            ToastUtils.show("数据解析错误");
            return null;
        }
    }
}
