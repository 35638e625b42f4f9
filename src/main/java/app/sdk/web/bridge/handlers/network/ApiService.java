/*
 * Declares the Retrofit endpoints behind bridge requests. Each method takes its target through
 * @Url, so one interface serves any address a page asks for, with a per-call header map. Query and
 * form maps take Object values, which Retrofit turns into strings. download is annotated
 * @Streaming and returns ProgressCall<File> instead of Call, so the Retrofit instance needs a call
 * adapter for that type.
 */
package app.sdk.web.bridge.handlers.network;

import java.io.File;
import java.util.Map;

import app.adapter.ProgressCall;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 使用retrofit，接口最终定义位置
 */
public interface ApiService {

    //get请求
    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> query, @HeaderMap Map<String, String> headers);

    //get请求，下载语法
    @Streaming
    @GET
    ProgressCall<File> download(@Url String url, @HeaderMap Map<String, String> headers);

    //post请求,json数据
    @POST
    Call<ResponseBody> postJson(@Url String url, @Body Object body, @HeaderMap Map<String, String> headers);

    //post请求，form表单数据
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, Object> body, @HeaderMap Map<String, String> headers);

    //post请求,文件数据
    @Multipart
    @POST
    Call<ResponseBody> uploadMultipart(@Url String url, @HeaderMap Map<String, String> headers, @PartMap Map<String, RequestBody> paramsMap,
                                       @Part MultipartBody.Part... files);

    /**
     * Sends the body through the configured converter, the same way postJson does; only the HTTP
     * verb differs.
     */
    @PUT
    Call<ResponseBody> putBody(@Url String url, @Body Object body, @HeaderMap Map<String, String> headers);

    /**
     * Encodes the map as form fields in a PUT body, mirroring postForm.
     */
    @FormUrlEncoded
    @PUT
    Call<ResponseBody> putForm(@Url String url, @FieldMap Map<String, Object> body, @HeaderMap Map<String, String> headers);

    /**
     * Sends parameters as query-string entries. This verb takes no request body here.
     */
    @DELETE
    Call<ResponseBody> delete(@Url String url, @QueryMap Map<String, Object> query, @HeaderMap Map<String, String> headers);
}
