/*
 * Runs bridge requests through ApiService, choosing the endpoint from the HTTP method and the
 * content-type header. The asynchronous path reports transport failures as an error code and
 * message. It reports every HTTP response, non-2xx included, as a success that carries the raw
 * body text, status code and headers. The synchronous path builds the same response, or returns
 * null when no call can be built or I/O fails.
 */
package app.sdk.web.bridge.handlers.network;

import android.text.TextUtils;

import com.bratetia.yst.webcontainer.appfram.network.DGBridgeResponse;

import app.module.base.http.HttpCallback;
import app.sdk.lib.http.error.HttpError;
import app.network.api.LoginApiHolder;
import app.bridge.api.BridgeHandler;
import bridge.common.ResultCode;
import app.util.LogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/*
 * 请求，默认网络实现
 */
public final class DefaultHttpClient implements BridgeHandler {
    /**
     * Every outcome reaches the callback exactly once: invalid input and transport errors through
     * onFailure, and any HTTP response through onSuccess.
     */
    @Override
    public void handleAsync(BridgeRequest request, final HttpCallback<DGBridgeResponse> callback) {
        Call<ResponseBody> call = buildCall(request);
        if (call == null) {
            // The only reason buildCall returns null is an empty URL, which is reported as an
            // invalid parameter type.
            ResultCode resultCode = ResultCode.GD_INVALID_PARAMETER_TYPE;
            callback.onFailure(resultCode.code,resultCode.message,null);
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                int errCode = ResultCode.GD_INNER_ERROR.code;
                String errMsg = "请求失败";
                // HttpError supplies its own code and message, which are passed through as they
                // are.
                if (t instanceof HttpError) {
                    errCode = ((HttpError) t).code;
                    errMsg = ((HttpError) t).message;
                } else if (t instanceof HttpException) {
                    HttpException exception = (HttpException) t;
                    errMsg = "服务异常";
                    switch (exception.code()) {
                        case 400:
                            errMsg = "参数错误";
                            break;
                        case 401:
                            errMsg = "身份未授权";
                            break;
                        case 403:
                            errMsg = "禁止访问";
                            break;
                        case 404:
                            errMsg = "地址未找到";
                            break;
                        default:
                            break;
                    }
                } else {
                    errMsg = "服务异常";
                    // ConnectException extends SocketException, so it is tested first. Unlisted
                    // throwables append their own message to "请求失败:".
                    if (t instanceof UnknownHostException) {
                        errMsg = "网络异常";
                    } else if (t instanceof ConnectException) {
                        errMsg = "连接异常";
                    } else if (t instanceof SocketException) {
                        errMsg = "服务异常";
                    } else if (t instanceof SocketTimeoutException) {
                        errMsg = "响应超时";
                    } else {
                        errMsg = "请求失败:" + t.getMessage();
                    }
                }
                callback.onFailure(errCode, errMsg, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> res) {
                final Headers originalHeaders = res.headers();
                final Set<String> originalHeaderNames = originalHeaders.names();
                // Keeps one value per name, the last one, as OkHttp's Headers.get returns.
                final Map<String, Object> headers = new HashMap<>(originalHeaderNames.size());
                for (String originalHeaderName : originalHeaderNames) {
                    final String value = originalHeaders.get(originalHeaderName);
                    headers.put(originalHeaderName, value);
                }
                try {
                    final boolean successful = res.isSuccessful();

                    String json = null;
                    // A non-2xx status still goes to onSuccess, with the error body as text.
                    // Callers must check the status code inside DGBridgeResponse.
                    if (successful) {
                        if (res.body() != null) {
                            json = res.body()
                                    .string();
                        }
                    } else {
                        if (res.errorBody() != null) {
                            json = res.errorBody()
                                    .string();
                        }
                    }
                    callback.onSuccess(new DGBridgeResponse(json, res.code(), headers));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A body that cannot be read is a failure, with the exception message.
                    callback.onFailure(ResultCode.GD_INNER_ERROR.code, "请求失败:" + e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public DGBridgeResponse handleSync(BridgeRequest request) {
        Call<ResponseBody> call;
        try {
            call = buildCall(request);
            if (call == null) {
                // An empty URL yields null, with no callback or logging.
                return null;
            }
            retrofit2.Response<ResponseBody> res = call.execute();
            final Headers originalHeaders = res.headers();
            final Set<String> originalHeaderNames = originalHeaders.names();
            final Map<String, Object> headers = new HashMap<>(originalHeaderNames.size());
            for (String originalHeaderName : originalHeaderNames) {
                final String value = originalHeaders.get(originalHeaderName);
                headers.put(originalHeaderName, value);
            }
            if (res.isSuccessful()) {
                // A failure while reading the success body escapes to the outer catch, so the
                // method returns null instead of a response.
                return new DGBridgeResponse(res.body() == null ? null : res.body().string(), res.code(), headers);
            } else {
                String json = null;
                try {
                    if (res.errorBody() != null) {
                        json = res.errorBody()
                                .string();
                    }
                    // json is assigned only after string() succeeds, so the catch below returns
                    // the status and headers with a null body.
                    return new DGBridgeResponse(json, res.code(), headers);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new DGBridgeResponse(json, res.code(), headers);
                }
            }
        } catch (IOException e) {
            // Network errors from execute and unread bodies end here and produce null. Runtime
            // exceptions are not caught.
            LogUtils.logError(e, "");
        }
        return null;
    }

    private Call<ResponseBody> buildCall(BridgeRequest request) {
        if (TextUtils.isEmpty(request.getUrl())) {
            return null;
        }

        // The header map is a case-sensitive HashMap, so only these three spellings are found. For
        // example, "Content-type" is missed, and the request is then sent as JSON.
        String ct = request.getHeaders()
                .get("Content-Type");
        if (TextUtils.isEmpty(ct)) {
            ct = request.getHeaders()
                    .get("content-type");
        }
        if (TextUtils.isEmpty(ct)) {
            ct = request.getHeaders()
                    .get("CONTENT-TYPE");
        }
        // The service comes from LoginApiHolder, so that Retrofit instance's interceptors and
        // converters apply to every bridge call.
        final ApiService service = LoginApiHolder.INSTANCE
                .getService(ApiService.class);
        // The lowercased substring test also matches values with parameters, such as
        // "application/x-www-form-urlencoded; charset=UTF-8".
        boolean isForm = ct != null && ct.toLowerCase()
                .contains("application/x-www-form-urlencoded");

        if (TextUtils.isEmpty(request.getMethod())) {
            return service.get(request.getUrl(), request.getParams(), request.getHeaders());
        } else {
            // The switch matches exact uppercase strings, so any other spelling or verb, such as
            // "post" or "PATCH", is sent as GET with the parameters in the query.
            switch (request.getMethod()) {
                case "POST":
                    if (isForm) {
                        return service.postForm(request.getUrl(), request.getParams(), request.getHeaders());
                    } else {
                        // The parameter map itself becomes the body and is serialized by the
                        // converter.
                        return service.postJson(request.getUrl(), request.getParams(), request.getHeaders());
                    }
                case "PUT":
                    if (isForm) {
                        return service.putForm(request.getUrl(), request.getParams(), request.getHeaders());
                    } else {
                        return service.putBody(request.getUrl(), request.getParams(), request.getHeaders());
                    }
                case "DELETE":
                    // DELETE ignores the content type and always puts the parameters in the query
                    // string.
                    return service.delete(request.getUrl(), request.getParams(), request.getHeaders());
                case "GET":
                default:
                    return service.get(request.getUrl(), request.getParams(), request.getHeaders());
            }
        }
    }


}
