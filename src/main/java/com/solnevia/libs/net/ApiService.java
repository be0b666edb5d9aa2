/*
 * Retrofit interface in which every method takes the whole request URL through @Url, so no base
 * path is added. JSON calls return RxJava Observables of JSONObject, which needs a converter that
 * produces that type in the Retrofit setup.
 */
package com.solnevia.libs.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * RetrofitRequest 的请求接口，地址都是完整的 URL
 */
public interface ApiService {
    @GET
    Observable<JSONObject> get(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<JSONObject> post(@Url String url, @FieldMap Map<String, String> params);

    @POST
    Observable<JSONObject> post(@Url String url, @Body RequestBody body);

    @PUT
    Observable<JSONObject> put(@Url String url, @Body RequestBody body);

    @DELETE
    Observable<JSONObject> delete(@Url String url);

    @Multipart
    @POST
    Observable<JSONObject> upload(@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
