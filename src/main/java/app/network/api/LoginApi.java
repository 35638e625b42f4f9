/*
 * Declares login and register POST calls that send a map as the request body plus caller-built
 * headers, and return the raw JSON object unparsed.
 */
package app.network.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 登录注册Api
 */
public interface LoginApi {
    @POST("tif/wqt/Login")
    Call<JsonObject> login(@Body Map<String, Object> params, @HeaderMap Map<String, String> signparams);

    @POST("tif/wqt/Register")
    Call<JsonObject> register(@Body Map<String, Object> params, @HeaderMap Map<String, String> signparams);
}
