/*
 * Adapts Retrofit's two callback methods into one onSuccess hook and one onError hook for
 * subclasses. onResponse copies the response headers into the shared headers field first; both
 * hooks then receive that map. Error bodies, from a non-2xx response or from an HttpException, are
 * parsed as JSON and passed as the error object. Transport failures become an internal error code
 * with a short message chosen by exception type. A failure that arrives before any response passes
 * whatever the headers field holds, which is null on a fresh instance.
 */
package app.sdk.web.bridge.handlers.network;

import com.google.gson.JsonElement;

import app.util.JsonUtils;
import bridge.common.ResultCode;
import app.util.LogUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {
    /**
     * Holds one value per header name. OkHttp's Headers.get returns the last value, so a repeated
     * header such as Set-Cookie keeps only its final occurrence.
     */
    public Map<String, Object> headers;

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        if (t instanceof HttpException) {
            HttpException e = (HttpException) t;
            String errorMessage = null;
            try {
                // An error body can be read only once, and string() may throw. Any throw here,
                // including from the JSON parse, falls to the catch, which reports the internal
                // error code instead of the HTTP status.
                errorMessage = e.response().errorBody() == null ? null : e.response().errorBody().string();
                final JsonElement jsonElement = JsonUtils.fromJson(errorMessage, JsonElement.class);
                // Reports the HTTP status and the exception's message, with the parsed body, which
                // is null when the body was absent.
                onError(e.code(), e.getMessage(), headers, jsonElement);
            } catch (Exception parseException) {
                LogUtils.logError(parseException, "解析结果出错");
                onError(ResultCode.GD_INNER_ERROR.code, "解析结果出错", headers, null);
            }
        } else {
            String errorMessage = "请求失败";
            // ConnectException is a subclass of SocketException, so it must be tested before
            // SocketException or it would get the generic service message. Any other throwable
            // keeps "请求失败".
            if (t instanceof UnknownHostException) {
                errorMessage = "网络异常";
            } else if (t instanceof ConnectException) {
                errorMessage = "连接异常";
            } else if (t instanceof SocketException) {
                errorMessage = "服务异常";
            } else if (t instanceof SocketTimeoutException) {
                errorMessage = "响应超时";
            }
            onError(ResultCode.GD_INNER_ERROR.code, errorMessage, headers, null);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        final Headers originalHeaders = response.headers();
        final Set<String> originalHeaderNames = originalHeaders.names();
        // The map is replaced on every response, with initial capacity equal to the number of
        // distinct header names.
        headers = new HashMap<>(originalHeaderNames.size());
        for (String originalHeaderName : originalHeaderNames) {
            final String value = originalHeaders.get(originalHeaderName);
            headers.put(originalHeaderName, value);
        }
        // isSuccessful means a status from 200 to 299. Only then is the converted body passed on,
        // together with the status code.
        if (response.isSuccessful()) {
            onSuccess(response.body(), response.code(), headers);
        } else {
            String errorMessage = null;
            try {
                errorMessage = response.errorBody() == null ? null : response.errorBody().string();
                final JsonElement jsonElement = JsonUtils.fromJson(errorMessage, JsonElement.class);
                // Non-2xx responses report the HTTP status and reason phrase, and attach the
                // parsed error body as the error object.
                onError(response.code(), response.message(), headers, jsonElement);
            } catch (Exception parseException) {
                LogUtils.logError(parseException, "解析结果出错");
                onError(ResultCode.GD_INNER_ERROR.code, "解析结果出错", headers, null);
            }
        }
    }

    public abstract void onSuccess(T data, int code, Map<String, Object> headers);

    /**
     * error is a Gson JsonElement when the body parsed, and null for transport failures and parse
     * failures.
     */
    public abstract void onError(int errorCode, String errorMsg, Map<String, Object> headers, Object error);

}
