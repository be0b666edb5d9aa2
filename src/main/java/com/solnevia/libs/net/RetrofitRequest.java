/*
 * Runs every HTTP call of the app through one OkHttp client and Retrofit service, built once in
 * init. Each public request method first calls commonCheck, then hands an Observable to
 * doSubscribe. doSubscribe runs it on the io scheduler, turns the response into a ResultSupport
 * with a ResultBuilder, and switches to the main thread for the listener. Each live subscription
 * is kept in mCalls under its caller's tag until it completes, fails or is stopped. Failures of
 * any kind are mapped to a NetError by doFailure and delivered through deliverError in the order
 * begin, error, end.
 */
package com.solnevia.libs.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonParseException;
import com.solnevia.libs.R;
import com.solnevia.libs.net.error.HttpStatusError;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.net.error.NetworkError;
import com.solnevia.libs.net.error.ParseError;
import com.solnevia.libs.net.error.RequestError;
import com.solnevia.libs.net.error.ServerError;
import com.solnevia.libs.net.error.TimeoutError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.NetUtils;
import com.solnevia.libs.util.SettingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RetrofitRequest {

    public static final String TAG = "RetrofitRequest";

    /**
     * Created eagerly, but mApi, mCalls and mContext stay null until init runs.
     */
    private static RetrofitRequest ourInstance = new RetrofitRequest();

    private ApiService mApi;

    /**
     * Tag to live subscriptions. It is read and changed only inside the synchronized methods,
     * because subscribers remove themselves from the main thread while requests may be started or
     * stopped from other threads.
     */
    private Map<Object, List<Subscription>> mCalls;
    private Context mContext;

    public static RetrofitRequest getInstance() {
        return ourInstance;
    }

    private RetrofitRequest() {
        //do nothing
    }

    public void init(final Context context) {
        mContext = context;

        // Registers Stetho so the StethoInterceptor below can show traffic in the inspector.
        Stetho.initializeWithDefaults(context);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e(TAG, message);
            }
        });
        // BASIC logs only request and response lines, with no headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // The same logger runs as an application interceptor and as a network interceptor, so a
        // call can be logged at both levels. The application one is added before the header
        // interceptor, so only the network one sees the added headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(logging)
                .addNetworkInterceptor(new StethoInterceptor())
                .addInterceptor(logging)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Token and GUID are read again for every request, so a new token applies
                        // from the next call on. header replaces any existing token and endtype
                        // value; addHeader appends guid even if one is already present.
                        Request request = chain.request()
                                .newBuilder()
                                .header("token", SettingUtils.getInstance().getKeyToken())
                                .header("endtype", "Android")
                                .addHeader("guid", SettingUtils.getInstance().getKeyGUID())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // Only one cookie is kept, in this field alone, so it lasts as long as the
                    // client does and any other cookie the server sets is dropped.
                    private Cookie mCookie;
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // The first captcha_token in a response replaces the stored one; a
                        // response without it leaves the stored cookie unchanged.
                        for (Cookie cookie : cookies) {
                            if (TextUtils.equals("captcha_token", cookie.name())) {
                                MiaLog.logi(TAG, "save captcha_token");
                                mCookie = cookie;
                                break;
                            }
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // For a cookie of domain d that is not host-only, a request to host x.d
                        // matches the second test; for a host-only cookie, only host d matches.
                        if (mCookie != null && (url.host().equals(mCookie.domain())
                                || !mCookie.hostOnly() && url.host().endsWith("." + mCookie.domain()))) {
                            // The cookie is sent only to its own host or domain, on any path.
                            return Arrays.asList(mCookie);
                        }
                        return Collections.emptyList();
                    }
                })
                .build();

        // MyConverters decodes JSONObject and Bitmap response types. The RxJava adapter makes each
        // ApiService call an Observable, which doSubscribe subscribes to.
        mApi = new Retrofit.Builder()
                .baseUrl("https://api.github.com/")
                .client(client)
                .addConverterFactory(new MyConverters())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiService.class);


        mCalls = new HashMap<>();
    }

    /**
     * Always passes false, so GET responses are fetched on the io scheduler.
     */
    public void get(Object tag, String url, Map<String, String> params, ResultListener listener) {
        internalGet(false, tag, url, params, listener);
    }

    public void post(Object tag, final String url, Map<String, String> params, ResultListener listener) {
        if (!commonCheck(url, listener)) return;
        // Null params become an empty map, so the form call is never given null.
        if (params == null) params = new HashMap<>(1);
        doSubscribe(tag, mApi.post(url, params), false, new DataBuilder.DataResultBuilder(), listener);
    }

    public void delete(Object tag, final String url, String params, ResultListener listener) {
        if (!commonCheck(url, listener)) return;
        // Only the URL is used; the request carries no body.
        doSubscribe(tag, mApi.delete(url), false, new DataBuilder.DataResultBuilder(), listener);
    }

    public void put(Object tag, final String url, String params, ResultListener listener) {
        if (!commonCheck(url, listener)) return;
        // The string is sent as it is, with no JSON check, and null becomes "{}".
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params == null ? "{}" : params);
        doSubscribe(tag, mApi.put(url, body), false, new DataBuilder.DataResultBuilder(), listener);
    }

    public void post(Object tag, final String url, String params, ResultListener listener) {
        if (!commonCheck(url, listener)) return;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params == null ? "{}" : params);
        doSubscribe(tag, mApi.post(url, body), false, new DataBuilder.DataResultBuilder(), listener);
    }

    public void upload(Object tag, String url, File file, String name, Map<String, String> params, ResultListener listener) {
        if (!commonCheck(url, listener)) return;
        // A missing file is reported through the listener at once, and no request is made.
        if (file == null || !file.exists()) {
            deliverError(listener, new RequestError(mContext.getString(R.string.request_file_is_empty)));
            return;
        }
        // Each params value becomes its own text part, keyed by its map key.
        Map<String, RequestBody> fileBody = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                fileBody.put(entry.getKey(), createPartFromString(entry.getValue()));
            }
        }
        MultipartBody.Part body = createPartFromFile(file, name);
        doSubscribe(tag, mApi.upload(url, fileBody, body), false, new DataBuilder.DataResultBuilder(), listener);
    }

    public void download(Object tag, String url, final String localPath, final ResultListener listener) {
        if (!commonCheck(url, listener)) return;
        // The target file is prepared before the request, so a path that cannot be created fails
        // at once without network traffic.
        final File file = new File(localPath);
        if (!ensureFile(file)) {
            deliverError(listener, new RequestError(mContext.getString(R.string.unable_to_create_file, localPath)));
            return;
        }
        // buildResult runs in map, before observeOn, so the disk write happens on the io thread
        // rather than the main thread.
        doSubscribe(tag, mApi.download(url), false, new HttpRequest.ResultBuilder<ResponseBody>() {
            @Override
            protected ResultSupport buildResult(ResponseBody responseBody) throws NetError {
                try {
                    writeResponseBodyToDisk(responseBody, file);
                } catch (IOException e) {
                    // Func1.call cannot throw checked exceptions, so NetError must be unchecked.
                    // The wrapped IOException travels through onError to doFailure, which passes a
                    // NetError on as it is unless its message matches isTimeout.
                    throw new NetError(e);
                }
                // Success carries an empty ResultSupport; the data is the file written to
                // localPath.
                return new ResultSupport();
            }
        }, listener);
    }

    /**
     * Returns false for a directory, for a parent that mkdirs cannot create, or on an IOException.
     * An existing file returns true only if canWrite, because createNewFile returns false for it;
     * FileOutputStream later overwrites it.
     */
    private boolean ensureFile(File file) {
        if (file.isDirectory()) return false;

        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                return false;
            }
        }

        try {
            return file.createNewFile() || file.canWrite();
        } catch (IOException e) {
            return false;
        }
    }

    private static final String MULTIPART_FORM_DATA = "multipart/form-data";

    /**
     * The part's form name falls back to "file" when name is null or empty, and its filename is
     * the file's own name.
     */
    private MultipartBody.Part createPartFromFile(File file, String name) {
        RequestBody requestFile = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), file);
        return MultipartBody.Part.createFormData(
                TextUtils.isEmpty(name) ? "file" : name,
                file.getName(),
                requestFile);
    }

    private RequestBody createPartFromString(String des) {
        return RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), des);
    }

    public synchronized void stopHttpRequest(Object tag) {
        // The list leaves the map before unsubscribing, so removeCall finds nothing for this tag
        // later. Unsubscribed subscribers get no onNext or onError, so their listeners hear
        // nothing more.
        List<Subscription> calls = mCalls.remove(tag);
        if (calls != null) {
            for (Subscription call : calls) {
                call.unsubscribe();
            }
        }
    }

    public synchronized void stopAllHttpRequest() {
        // The lists are copied before clear so the unsubscribe loop does not walk the map while it
        // is being emptied.
        List<List<Subscription>> allCalls = new ArrayList<>(mCalls.values());
        mCalls.clear();
        for (List<Subscription> calls : allCalls) {
            for (Subscription call : calls) {
                call.unsubscribe();
            }
        }
    }


    private void internalGet(boolean runOnCurrentThread, final Object tag, String url, Map<String, String> params, final ResultListener listener) {
        if (!commonCheck(url, listener)) return;
        // Null params become an empty query map.
        if (params == null) params = new HashMap<>(1);
        doSubscribe(tag, mApi.get(url, params), runOnCurrentThread, new DataBuilder.DataResultBuilder(), listener);
    }


    private <T> void doSubscribe(final Object tag, Observable<T> observable, boolean runOnCurrentThread, final HttpRequest.ResultBuilder<T> resultBuilder, final ResultListener listener) {
        // subscribeOn from applyScheduler sets where the request and map run. observeOn then moves
        // only the Subscriber callbacks to the main thread.
        observable
                .compose(applyScheduler(runOnCurrentThread ? 0 : 1))
                .map(new Func1<T, ResultSupport>() {
                    @Override
                    public ResultSupport call(T t) {
                        return resultBuilder.buildResult(t);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addCall(tag, new Subscriber<ResultSupport>() {
                    @Override
                    public void onCompleted() {
                        // Success has already been delivered in onNext; completion only
                        // unregisters the call.
                        removeCall(tag, this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unregistering happens before the listener is told, so stopHttpRequest in
                        // onError cannot find this call again.
                        removeCall(tag, this);
                        doFailure(e, listener);
                    }

                    @Override
                    public void onNext(ResultSupport resultSupport) {
                        MiaLog.logE("net", "net result:" + resultSupport.getData());
                        // With no listener the result is only logged.
                        if (listener == null) return;
                        // The success order matches deliverError's failure order: begin, result,
                        // then end(true).
                        listener.onResultBegin();
                        listener.onSuccess(resultSupport);
                        listener.onResultEnd(true);
                    }
                }));
    }

    private <T> Observable.Transformer<T, T> applyScheduler(final int observeOnType) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // doSubscribe passes only 0 or 1; 2 and any other value are handled here but not
                // used there, and unknown values return the stream unchanged.
                switch (observeOnType) {
                    case 0:
                        return tObservable;
                    case 1:
                        return tObservable.subscribeOn(Schedulers.io());
                    case 2:
                        return tObservable.observeOn(AndroidSchedulers.mainThread());
                }
                return tObservable;
            }
        };
    }

    /**
     * Runs on the calling thread when commonCheck, upload or download reject a request early, and
     * on the main thread when called from doFailure.
     */
    private void deliverError(ResultListener listener, NetError error) {
        if (listener != null) {
            listener.onResultBegin();
            listener.onError(error);
            listener.onResultEnd(false);
        }
    }

    private synchronized void removeCall(Object tag, Subscription call) {
        List<Subscription> calls = mCalls.get(tag);
        if (calls != null) {
            // An emptied list leaves the map, so a finished screen used as a tag is not kept.
            calls.remove(call);
            // The list leaves the map once empty, so stopAllHttpRequest has no empty entries to
            // walk.
            if (calls.isEmpty()) mCalls.remove(tag);
        }
    }

    /**
     * Returns the same subscriber so it can be passed straight to subscribe. A tag's list is
     * created on its first call.
     */
    private synchronized <S extends Subscription> S addCall(Object tag, S call) {
        List<Subscription> calls = mCalls.get(tag);
        if (calls != null) {
            calls.add(call);
        } else {
            calls = new ArrayList<>();
            calls.add(call);
            mCalls.put(tag, calls);
        }
        return call;
    }

    /**
     * The checks run in order, so the first match decides. An HttpException (status such as 404)
     * becomes HttpStatusError, and Gson's JsonParseException from JsonObjectConverter becomes
     * ParseError. A SocketTimeoutException becomes TimeoutError, as does any exception whose
     * message contains "timed out". A NetError from a ResultBuilder, such as AuthFailureError from
     * checkResult, passes on with its type, unless its message matches isTimeout.
     */
    private void doFailure(Throwable throwable, final ResultListener listener) {
        if (listener == null) return;
        NetError error;
        if (throwable == null) {
            error = new ServerError("");
        } else if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            error = new HttpStatusError(httpException.code(), httpException.message());
        } else if (throwable instanceof JsonParseException) {
            error = new ParseError(throwable);
        } else if (throwable instanceof SocketTimeoutException || isTimeout(throwable.getMessage())) {
            error = new TimeoutError(throwable);
        } else if (throwable instanceof NetError) {
            error = (NetError) throwable;
        } else {
            error = new NetError(throwable);
        }
        deliverError(listener, error);
    }

    private boolean isTimeout(String msg) {
        // The match is case-sensitive on three exact phrases, and a null or empty message is not a
        // timeout.
        return !TextUtils.isEmpty(msg) && (msg.contains("timed out") || msg.contains("Timed Out") || msg.contains("Timeout"));
    }


    private boolean commonCheck(String url, ResultListener listener) {
        NetError error = null;
        // Connectivity is checked first, so an empty URL while offline is reported as
        // NetworkError, not RequestError.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            error = new NetworkError(mContext.getString(R.string.network_not_available));
        } else if (TextUtils.isEmpty(url)) {
            error = new RequestError(mContext.getString(R.string.request_link_is_empty));
        }
        // The error is delivered at once, and the false return makes the caller start no request.
        if (error != null) {
            deliverError(listener, error);
            return false;
        }
        return true;
    }

    private boolean writeResponseBodyToDisk(ResponseBody body, File currentFile) throws IOException {
        MiaLog.logE(TAG, "Begin to save file " + currentFile.getAbsolutePath());
        OutputStream output = null;
        InputStream inputStream = null;
        try {
            // Data is copied in 4 KiB chunks.
            int bufferSize = 1024 * 4;
            byte[] fileReader = new byte[bufferSize];
            // contentLength is -1 when the response gives no length, so the progress log then
            // reads "of -1".
            long fileSize = body.contentLength();
            long sizeDownload = 0;

            inputStream = body.byteStream();
            output = new FileOutputStream(currentFile);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                output.write(fileReader, 0, read);

                sizeDownload += read;

                MiaLog.logE(TAG, "Save " + sizeDownload + " of " + fileSize);
            }
            // Returns true whenever the copy finishes; any failure comes out as an IOException.
            output.flush();
            return true;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                // Close errors are ignored so they cannot hide a finished write or an earlier
                // exception.
                if (output != null) output.close();
            } catch (IOException ignore) {
                //empty
            }
        }
    }

    /**
     * Types other than JSONObject and Bitmap return null, so Retrofit falls back to its other
     * converters, such as the built-in one that hands over the raw ResponseBody for download.
     */
    private static final class MyConverters extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type == JSONObject.class) {
                return JsonObjectConverter.INSTANCE;
            } else if (type == Bitmap.class) {
                return BitmapConverter.INSTANCE;
            }
            return null;
        }

        static final class BitmapConverter implements Converter<ResponseBody, Bitmap> {
            static final BitmapConverter INSTANCE = new BitmapConverter();

            @Override
            public Bitmap convert(ResponseBody value) throws IOException {
                byte[] bytes = value.bytes();
                if (bytes == null) throw new IOException("response is null");
                // decodeByteArray returns null for bytes it cannot decode, which becomes an
                // IOException and reaches the listener as a NetError.
                Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (decoded == null) throw new IOException("fail to decode response");
                return decoded;
            }
        }

        static final class JsonObjectConverter implements Converter<ResponseBody, JSONObject> {
            static final JsonObjectConverter INSTANCE = new JsonObjectConverter();

            @Override
            public JSONObject convert(ResponseBody value) throws IOException {
                try {
                    // string() reads the whole body into memory.
                    return new JSONObject(value.string());
                } catch (JSONException e) {
                    // JSONException becomes Gson's JsonParseException so that doFailure reports it
                    // as a ParseError.
                    throw new JsonParseException(e.getMessage());
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private static class DefaultResultBuilder extends HttpRequest.ResultBuilder<JSONObject> {
        @Override
        public ResultSupport buildResult(JSONObject jsonObject) throws NetError {
            DataBuilder.checkResult(jsonObject);
            return new ResultSupport(jsonObject);
        }
    }
}
