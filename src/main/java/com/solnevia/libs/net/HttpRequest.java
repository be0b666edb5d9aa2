/*
 * Gives screens a static entry point to networking by passing every call to the single
 * RetrofitRequest instance. init must run before any request, because it builds the API client and
 * the map of running calls. Each request is filed under a tag (the Context for get, upload and
 * download, or any object for post, put and delete), so stopHttpRequest with the same object
 * cancels only that caller's calls. Results and errors reach the ResultListener on the main
 * thread.
 */
package com.solnevia.libs.net;

import android.content.Context;

import com.solnevia.libs.net.error.NetError;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class HttpRequest {

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private static String TAG = "HttpRequest";


    /**
     * 停止本页面网络请求
     */
    public static void stopHttpRequest(Context context) {
        // Only requests started with this same Context as their tag are cancelled; a cancelled
        // request calls back neither onSuccess nor onError.
        RetrofitRequest.getInstance().stopHttpRequest(context);
    }

    /**
     * 停止所有的网络请求
     */
    public static void stopAllHttpRequest() {
        RetrofitRequest.getInstance().stopAllHttpRequest();
    }

    /**
     * get请求
     *
     * @param context  界面
     * @param url      请求地址
     * @param params   数据
     * @param listener 监听器
     */
    public static void get(Context context, String url, Map<String, String> params, final ResultListener listener) {
        // A null params map is sent as an empty query map.
        RetrofitRequest.getInstance().get(context, url, params, listener);
    }

    /**
     * post请求
     *
     * @param tag      请求标签
     * @param url      请求地址
     * @param params   数据
     * @param listener 监听器
     */
    public static void post(Object tag, String url, String params, ResultListener listener) {
        // params is sent as a JSON request body, and null becomes "{}".
        RetrofitRequest.getInstance().post(tag, url, params, listener);
    }

    public static void put(Object tag, String url, String params, ResultListener listener) {
        RetrofitRequest.getInstance().put(tag, url, params, listener);
    }

    public static void delete(Object tag, String url, String room_code, ResultListener listener) {
        RetrofitRequest.getInstance().delete(tag, url, room_code, listener);
    }

    /**
     * The file goes as a multipart part named name, or "file" when name is empty; each params
     * entry becomes a text part.
     */
    public static void postFile(final Context context, String
            url, File file, String name, Map<String, String> params, ResultListener listener) {
        RetrofitRequest.getInstance().upload(context, url, file, name, params, listener);
    }

    /**
     * 文件下载
     *
     * @param context   请求界面
     * @param url       请求地址
     * @param localPath 要保存的路径
     * @param listener  监听器
     */
    public static void downloadFile(Context context, String url, final String localPath, ResultListener listener) {
        // The body is written to localPath on a background thread, and onSuccess gets an empty
        // ResultSupport.
        RetrofitRequest.getInstance().download(context, url, localPath, listener);
    }

    public static void init(Context context) {
        RetrofitRequest.getInstance().init(context);
    }


    /**
     * 网络请求结果构建器
     */
    public abstract static class ResultBuilder<T> {
        /**
         * A NetError thrown here skips onSuccess and reaches the listener's onError.
         */
        protected abstract ResultSupport buildResult(T data) throws NetError;
    }

    public interface HTTPCallBack {
        void onError(int i, String error);

        void onSuccess(JSONObject json);
    }

}
