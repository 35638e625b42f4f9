/*
 * Serves four file tasks to web pages over the bridge: picking a local file, downloading from a
 * URL, opening a local file in a reader, and uploading a file as multipart form data. Results go
 * back to the page through the BridgeCallback via the inherited send helpers. Downloads and
 * uploads also report progress as onFileProgress events through the page's event manager, tagged
 * with the caller's reqId, and the onFileProgress method is how the page hands that manager its
 * listener. Local paths cross the bridge in the form built by FilePaths.toMoaPath and are turned
 * back into real paths with resolveMoaPath before use.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bratetia.yst.webcontainer.appfram.network.DGBridgeResponse;
import com.bratetia.yst.webcontainer.appfram.params.BridgeFileParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.bratetia.yst.webcontainer.common.DGBridgeEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.smtt.sdk.QbSdk;

import app.modules.base.filepick.FilePickRequest;
import app.modules.base.filepick.FilePicker;
import app.modules.base.filepick.PickedFile;
import app.modules.base.filepick.callback.FilePickCallback;
import app.progress.ProgressRequestBody;
import app.adapter.ProgressCall;
import app.util.FileUtils;
import app.util.MapBuilder;
import app.bridge.annotation.BridgeMethod;
import bridge.common.ResultCode;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;
import app.sdk.web.bridge.handlers.network.ApiCallback;
import app.sdk.web.bridge.handlers.network.ApiService;
import app.sdk.web.bridge.handlers.network.DownloadCallback;
import app.bridge.util.ActivityUtils;
import app.network.RetrofitFactory;
import app.network.api.LoginApiHolder;
import app.network.interceptor.AppAuth;
import app.route.FilePaths;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class FileBridge extends BridgeResponder {

    /**
     * Runs on the UI thread because it starts a picker from the Activity found for the page's
     * context; the answer comes later through FilePickCallback, not from this method's return.
     */
    @BridgeMethod(uiThread = true)
    public void chooseFile(BridgeContext bridgeContext, DGBridgeCall<JsonObject> call, BridgeCallback callback) throws UnsupportedEncodingException {
        FilePickRequest request = FilePicker.with(ActivityUtils.findActivity(bridgeContext.getContext()));
        // 设置文件缓存存储目录
        request.setStorageDir(FilePaths.getFilePath(bridgeContext.getContext()));
        request.pick(new FilePickCallback() {
            @Override
            public void onPicked(PickedFile pickedFile) {
                // A picked file is sent as {tempFile: {name, path, size}}, with the path passed
                // through toMoaPath so the page can later hand it to openFile or uploadFile.
                if (pickedFile != null) {
                    MapBuilder fileMapBuilder = MapBuilder.create();
                    fileMapBuilder.put("name", pickedFile.getName());
                    fileMapBuilder.put("path", FilePaths.toMoaPath(pickedFile.getPath()));
                    fileMapBuilder.put("size", pickedFile.getSize());
                    Map<String, Object> fileMap = fileMapBuilder.getParams();
                    MapBuilder tempFileMapBuilder = MapBuilder.create();
                    tempFileMapBuilder.put("tempFile", fileMap);
                    sendSuccessWithData(callback, tempFileMapBuilder.getParams());
                }
            }
            // Picker failures become GD_INNER_ERROR carrying the picker's description, while a
            // cancel gets its own GD_USER_CANCEL code so the page can tell the two apart.
            @Override
            public void onError(String description) {
                sendStatusWithMessage(callback, ResultCode.GD_INNER_ERROR, description);
            }
            @Override
            public void onCancel() {
                sendStatus(callback, ResultCode.GD_USER_CANCEL);
            }
        });
    }

    @BridgeMethod
    public void downloadFile(BridgeContext bridgeContext, DGBridgeCall<BridgeFileParam> call, BridgeCallback callback) {
        // A true result from validateCallParam ends the method before call.getParam() is read.
        if (validateCallParam(callback, call)) {
            return;
        }

        BridgeFileParam param = call.getParam();
        // The saved file's name comes from the URL through FileUtils.getFileName and is given to
        // DownloadCallback.
        String fileName = FileUtils.getFileName(param.url);
        final String reqId = param.reqId;
        // A null header map is replaced by an empty one so the auth headers below can be added; a
        // map the page did send is changed in place.
        Map<String, String> headerMap = param.header;
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        String appAuth = AppAuth.buildJwtToken();
        String appKey = AppAuth.getAppKey();
        // The app key and JWT headers are added only for URLs that RetrofitFactory.isAppHost
        // accepts, and never replace a header of the same name the page set. For example, an
        // app-host URL with header {dg-app-auth: X} keeps X and only gains dg-app-key.
        if (!headerMap.containsKey("dg-app-key") && RetrofitFactory.isAppHost(param.url)) {
            headerMap.put("dg-app-key", appKey);
        }
        if (!headerMap.containsKey("dg-app-auth") && RetrofitFactory.isAppHost(param.url)) {
            headerMap.put("dg-app-auth", appAuth);
        }
        // The request is enqueued, so this method returns at once and the callback methods below
        // answer the page later.
        LoginApiHolder.INSTANCE.getService(ApiService.class).download(param.url, headerMap).enqueue(new DownloadCallback(fileName) {

            // One map is reused for every progress event; clear() before each fill keeps keys from
            // an earlier event out of the next one.
            public final MapBuilder builder = new MapBuilder(4);

            @Override
            public void onProgress(ProgressCall<File> call, long bytesWritten, long totalBytesCount, boolean done) {
                builder.clear();
                builder.put("reqId", reqId);
                builder.put("totalBytes", totalBytesCount);
                builder.put("processedBytes", bytesWritten);
                // Progress goes out as an onFileProgress event rather than through callback, which
                // is kept for the final result.
                bridgeContext.getPageModel().getEventManager().dispatchEvent(bridgeContext, "onFileProgress", builder.getParams());
            }

            @Override
            public void onDownloadSuccess(File result, int statusCode, Map<String, Object> headers) {
                // The success payload holds statusCode, reqId and header, plus tempFile {path,
                // size} only when a file came back.
                MapBuilder builder = new MapBuilder(4);
                builder.put("statusCode", statusCode);
                builder.put("reqId", reqId);
                builder.put("header", headers);
                if (result != null) {
                    MapBuilder tempFileBuilder = new MapBuilder();
                    tempFileBuilder.put("path", FilePaths.toMoaPath(result.getAbsolutePath()));
                    tempFileBuilder.put("size", result.length());
                    builder.put("tempFile", tempFileBuilder.getParams());
                }
                sendSuccessWithData(callback, builder.getParams());
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> headers, Object errorDataMap) {
                MapBuilder builder = new MapBuilder(4);
                builder.put("statusCode", code);
                builder.put("reqId", reqId);
                builder.put("data", errorDataMap);
                builder.put("header", headers);
                sendStatusWithData(callback, ResultCode.GD_INNER_ERROR, msg, builder.getParams());
            }
        });
    }

    @BridgeMethod
    public void onFileProgress(BridgeContext bridgeContext, DGBridgeEvent<JsonElement> event, BridgeCallback callback) {
        // The event manager is given the event as a whole; true is answered with plain success and
        // false with GD_NON_EMPTY_PARAMETER. downloadFile and uploadFile dispatch their progress
        // under this same name.
        boolean registerOk = bridgeContext.getPageModel().getEventManager().handleListenerAction(event);
        if (registerOk) {
            sendSuccess(callback);
        } else {
            sendStatus(callback, ResultCode.GD_NON_EMPTY_PARAMETER);
        }
    }

    /**
     * Runs on the UI thread to start the reader from the page's Activity. Paths not accepted by
     * isMoaFile are rejected with GD_PARAMETER_RANGE_ERROR before resolving, and a resolved path
     * that is not an existing file gets GD_DATA_DOES_NOT_EXIST.
     */
    @BridgeMethod(uiThread = true)
    public void openFile(BridgeContext bridgeContext, DGBridgeCall<BridgeFileParam> call, BridgeCallback callback) throws UnsupportedEncodingException {
        if (validateCallParam(callback, call)) {
            return;
        }

        BridgeFileParam param = call.getParam();
        if (!FilePaths.isMoaFile(param.filePath)) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "不支持该类型文件");
            return;
        }
        String filePath = FilePaths.resolveMoaPath(param.filePath);
        Activity activity = ActivityUtils.findActivity(bridgeContext.getContext());
        if (!FileUtils.isFile(filePath)) {
            sendStatusWithMessage(callback, ResultCode.GD_DATA_DOES_NOT_EXIST, "文件不存在");
            return;
        }

        try {
            // The reader's callback answers success whatever value it passes; an exception while
            // starting the reader becomes GD_PARAMETER_RANGE_ERROR with its message.
            QbSdk.openFileReader(activity, filePath, null, result -> sendSuccess(callback));
        } catch (Exception ex) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "错误信息：" + ex.getMessage());
        }
    }

    @BridgeMethod
    public void uploadFile(BridgeContext bridgeContext, DGBridgeCall<BridgeFileParam> call, BridgeCallback callback) throws UnsupportedEncodingException {
        if (validateCallParam(callback, call)) {
            return;
        }

        BridgeFileParam fileParam = call.getParam();
        // The path is resolved without the isMoaFile check used by openFile, and a missing file
        // here is answered with GD_INNER_ERROR rather than GD_DATA_DOES_NOT_EXIST.
        String filePath = FilePaths.resolveMoaPath(fileParam.filePath);
        if (!FileUtils.isFile(filePath)) {
            sendStatusWithMessage(callback, ResultCode.GD_INNER_ERROR, "文件不存在");
            return;
        }

        Map<String, RequestBody> formFieldMap = new HashMap<>();
        Map<String, JsonElement> bodyMap = fileParam.data;
        if (bodyMap != null && bodyMap.size() > 0) {
            Set<String> keys = bodyMap.keySet();
            for (String key : keys) {
                JsonElement valObj = bodyMap.get(key);
                String valStr = null;
                // Each data entry becomes a plain form field: JSON strings are sent without
                // quotes, other values as their JSON text, and a Java null value is skipped. For
                // example {"a":"x","b":2,"c":{"d":1}} gives fields a=x, b=2 and c={"d":1}.
                if (valObj instanceof JsonPrimitive && ((JsonPrimitive) valObj).isString()) {
                    valStr = valObj.getAsString();
                }
                if (valStr == null) {
                    valStr = valObj == null ? null : valObj.toString();
                }
                if (valStr != null) {
                    // Passing a null media type makes OkHttp send the field as UTF-8 text with no
                    // Content-Type.
                    formFieldMap.put(key, RequestBody.create(valStr, null));
                }
            }
        }

        Map<String, String> headerMap = fileParam.header;
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        String appAuth = AppAuth.buildJwtToken();
        String appKey = AppAuth.getAppKey();
        // Same header rule as downloadFile: key and JWT are added only for app hosts and only when
        // the page did not set them.
        if (!headerMap.containsKey("dg-app-key") && RetrofitFactory.isAppHost(fileParam.url)) {
            headerMap.put("dg-app-key", appKey);
        }
        if (!headerMap.containsKey("dg-app-auth") && RetrofitFactory.isAppHost(fileParam.url)) {
            headerMap.put("dg-app-auth", appAuth);
        }

        File uploadFile = new File(filePath);
        MediaType mediaType = null;
        // The MIME type is looked up from the path's extension, so report.pdf gives
        // application/pdf; an unknown or empty extension leaves mediaType null and falls back to
        // application/octet-stream.
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (extension != null) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (!TextUtils.isEmpty(type)) {
                mediaType = MediaType.parse(type);
            }
        }
        if (mediaType == null) {
            mediaType = MediaType.parse("application/octet-stream");
        }

        final String reqId = fileParam.reqId;
        // The file body is wrapped so bytes written while sending are reported as onFileProgress
        // events, reusing one cleared map per event as in downloadFile.
        RequestBody requestBody = new ProgressRequestBody(RequestBody.create(uploadFile, mediaType)) {
            public final MapBuilder builder = new MapBuilder(4);

            @Override
            public void onProgress(long bytesWritten, long totalBytesCount, boolean done) {
                builder.clear();
                builder.put("reqId", reqId);
                builder.put("totalBytes", totalBytesCount);
                builder.put("processedBytes", bytesWritten);
                bridgeContext.getPageModel().getEventManager().dispatchEvent(bridgeContext, "onFileProgress", builder.getParams());
            }
        };
        // The page's name is the form field name, and the file name is URL-encoded in UTF-8, so a
        // file named a b.txt is sent as a+b.txt; this encoding is where the declared
        // UnsupportedEncodingException comes from.
        MultipartBody.Part part = MultipartBody.Part.createFormData(fileParam.name, URLEncoder.encode(uploadFile.getName(), "UTF-8"), requestBody);
        // Headers, form fields and the file part go out as one enqueued multipart request to
        // fileParam.url, answered later by the callback below.
        LoginApiHolder.INSTANCE.getService(ApiService.class).uploadMultipart(fileParam.url, headerMap, formFieldMap, part).enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onError(int statusCode, String errorMsg, Map<String, Object> headers, Object errorDataMap) {
                MapBuilder builder = new MapBuilder(4);
                builder.put("statusCode", statusCode);
                builder.put("reqId", reqId);
                builder.put("data", errorDataMap);
                builder.put("header", headers);
                sendStatusWithData(callback, ResultCode.GD_INNER_ERROR, errorMsg, builder.getParams());
            }

            @Override
            public void onSuccess(ResponseBody consBody, int statusCode, Map<String, Object> headers) {
                // The response body is read fully into a string and returned with status code and
                // headers in a DGBridgeResponse; an empty response gives a null body, and a
                // failure while reading becomes GD_INNER_ERROR.
                try {
                    String bodyString = consBody == null ? null : consBody.string();
                    sendSuccessWithData(callback, new DGBridgeResponse(bodyString, statusCode, headers));
                } catch (Exception e) {
                    sendStatusWithMessage(callback, ResultCode.GD_INNER_ERROR, "解析结果出错：" + e.getMessage());
                }

            }
        });
    }
}
