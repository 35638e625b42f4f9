/*
 * Runs a Retrofit call asynchronously and reduces its outcome to a success with the body, or a
 * failure. A failure carries a status code, a message naming the request URL, and either the error
 * body text or the throwable.
 */
package app.network;

import app.module.base.http.HttpCallback;
import app.util.LogUtils;
import bridge.common.ResultCode;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Desc: 帮助类，执行请求直接返回数据结果
 */
public class RetrofitCalls {

    /**
     * 使用范型,传参时可自动识别，不必强制转换
     */
    public static <T> void enqueueWithCallback(Call<T> call, final HttpCallback<T> callback) {

        // Null arguments are only logged; the call is never enqueued and the callback never runs.
        if (call == null || callback == null) {
            LogUtils.logInfo("null param not accept");
            return;
        }

        call.enqueue(new Callback<T>() {

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Any 2xx status counts as success; the body may still be null, for example on a
                // 204.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    String urlMsg;
                    try {
                        // If reading the URL throws, the call's string form is used instead, so
                        // the message is still built.
                        urlMsg = ",URL: " + call.request().url().uri().toString();
                    } catch (RuntimeException e) {
                        urlMsg = call.toString();
                    }
                    String errMsg = "" + urlMsg + "" + response.message();
                    try {
                        // If reading the error body throws, the failure is still reported, with
                        // null in place of the body text.
                        String errStr = (response.errorBody() != null) ? response.errorBody().string() : null;
                        callback.onFailure(response.code(), errMsg, errStr);
                    } catch (IOException e) {
                        callback.onFailure(response.code(), errMsg, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                String urlMsg;
                try {
                    urlMsg = "URL: " + call.request().url().uri().toString();
                } catch (RuntimeException e) {
                    urlMsg = call.toString();
                }
                String errMsg = "" + urlMsg + "" + t.getMessage();
                int code;
                // An HttpException keeps its HTTP status; any other throwable, such as a network
                // error, maps to the internal-error result code.
                if (t instanceof HttpException) {
                    code = ((HttpException) t).code();
                } else {
                    code = ResultCode.GD_INNER_ERROR.code;
                }
                callback.onFailure(code, errMsg, t);
            }
        });
    }
}
