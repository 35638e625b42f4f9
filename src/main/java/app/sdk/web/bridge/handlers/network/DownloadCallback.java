/*
 * Handles a file download in stages. onResponse records the response and its headers, and may
 * replace savePath with the file name the server supplies. convert then writes the body under the
 * app's download directory. onSuccess reports the file with the stored status code. Failures are
 * reported through onError, with the same mapping as ApiCallback. onSuccess reads the stored
 * response, so it depends on onResponse having run first.
 */
package app.sdk.web.bridge.handlers.network;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import app.adapter.ProgressCall;
import app.download.DownloadUtils;
import app.util.JsonUtils;
import app.route.FilePaths;
import app.bridge.AppRuntime;
import bridge.common.ResultCode;
import app.util.LogUtils;

import java.io.File;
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

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Holds the response and its headers between onResponse and onSuccess on one instance, so an
 * instance serves a single download.
 */
public abstract class DownloadCallback implements app.adapter.DownloadCallback<File> {
    /**
     * Kept from onResponse only so onSuccess can report its status code.
     */
    public Response<ResponseBody> response;
    public String savePath;
    public Map<String, Object> responseHeaders;

    public DownloadCallback(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public void onFailure(ProgressCall<File> call, Throwable t) {
        // Before any onResponse, responseHeaders is still null and is passed as is.
        if (t instanceof retrofit2.HttpException) {
            HttpException e = (HttpException) t;
            String errorMessage = null;
            try {
                errorMessage = e.response().errorBody() == null ? null : e.response().errorBody().string();
                final JsonElement jsonElement = JsonUtils.fromJson(errorMessage, JsonElement.class);
                onError(e.code(), e.getMessage(), responseHeaders, jsonElement);
            } catch (Exception parseException) {
                LogUtils.logError(parseException, "解析结果出错");
                onError(ResultCode.GD_INNER_ERROR.code, "解析结果出错", responseHeaders, null);
            }
        } else {
            String errorMessage = "请求失败";
            if (t instanceof UnknownHostException) {
                errorMessage = "网络异常";
            } else if (t instanceof ConnectException) {
                errorMessage = "连接异常";
            } else if (t instanceof SocketException) {
                errorMessage = "服务异常";
            } else if (t instanceof SocketTimeoutException) {
                errorMessage = "响应超时";
            }
            onError(ResultCode.GD_INNER_ERROR.code, errorMessage, responseHeaders, null);
        }
    }

    @Override
    public void onResponse(ProgressCall<File> call, Response<ResponseBody> response) {
        this.response = response;
        final Headers originalHeaders = response.headers();
        final Set<String> originalHeaderNames = originalHeaders.names();
        responseHeaders = new HashMap<>(originalHeaderNames.size());
        for (String originalHeaderName : originalHeaderNames) {
            final String value = originalHeaders.get(originalHeaderName);
            responseHeaders.put(originalHeaderName, value);
        }
        // A server-supplied name wins over the constructor's savePath, but only after stripping
        // directories. If the stripped name is empty, the original savePath stays.
        final String downloadFileName = DownloadUtils.getFileName(response);
        if (!TextUtils.isEmpty(downloadFileName)) {
            final String baseName = baseName(downloadFileName);
            if (!TextUtils.isEmpty(baseName)) {
                savePath = baseName;
            }
        }
    }

    private static String baseName(String name) {
        // Cuts after the last '/' or '\\', whichever comes later. For example, "x\\y/z.txt" gives
        // "z.txt", and a name with neither gives itself. A name of "." or ".." is turned into an
        // empty string.
        final String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return ".".equals(base) || "..".equals(base) ? "" : base;
    }

    @Override
    public File convert(ProgressCall<File> call, ResponseBody responseBody) throws IOException {
        // Uses savePath as updated by onResponse, resolved through FilePaths against the app
        // context.
        return DownloadUtils.writeToFile(responseBody, FilePaths.getDownloadPath(AppRuntime.getInstance().getContext(), savePath));
    }

    @Override
    public void onSuccess(ProgressCall<File> call, File data) {
        onDownloadSuccess(data, response.code(), responseHeaders);
    }

    public abstract void onError(int errorCode, String errorMessage, Map<String, Object> headers, Object error);

    public abstract void onDownloadSuccess(File data, int code, Map<String, Object> headers);

}
