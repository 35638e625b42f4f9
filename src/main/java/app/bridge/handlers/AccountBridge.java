/*
 * Exposes account operations to web pages through the bridge, each bridge method receiving the
 * page's BridgeContext, the parsed call and a BridgeCallback and answering through the inherited
 * send helpers. getLastRspData reads the result the mini-program launcher left in its shared
 * result bundle, sends it back tagged with the page's last JS method name, then clears that state
 * so the same result is not delivered twice. login checks the provider and the router value, picks
 * the login or register request on the shared LoginApi, and finishes asynchronously in a Retrofit
 * callback. That callback reaches the inherited instance helpers through the static forwarding
 * methods at the end. logout wipes web cache, cookies and the page host's stored session.
 */
package app.bridge.handlers;

import android.os.Bundle;
import android.text.TextUtils;

import com.bratetia.yst.webcontainer.appfram.params.BridgeAuthParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.bratetia.yst.webcontainer.common.DGBridgeCallBack;
import com.google.gson.JsonObject;

import app.bridge.AppRuntime;
import app.bridge.WebEnvironment;
import app.bridge.annotation.BridgeMethod;
import bridge.common.ResultCode;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;
import app.network.HttpClientManager;
import app.network.api.LoginApi;
import app.network.api.LoginApiHolder;
import app.util.BundleUtils;
import app.util.MapBuilder;
import app.wechat.MiniProgramLauncher;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账号类API实现
 */
public class AccountBridge extends BridgeResponder {
    /**
     * Fetched once from LoginApiHolder in the constructor and reused for every login or register
     * request this instance sends.
     */
    public final LoginApi loginService;

    public AccountBridge() {
        loginService = LoginApiHolder.INSTANCE.getLoginApi();
    }

    @BridgeMethod
    public void getContext(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        sendStatus(callback, ResultCode.GD_FUNCTION_NOT_IMPL);
    }

    @BridgeMethod
    public void getLastRspData(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        // The page's last JS method name is echoed back as apiName so the page can match this
        // result to its earlier request; with no name there is nothing to attribute the result to,
        // so an inner error is sent instead.
        String apiName = context.getPageModel().getLastJSMethodName();
        if (TextUtils.isEmpty(apiName)) {
            sendStatusWithMessage(callback, ResultCode.GD_INNER_ERROR, "未找上次执行的方法");
            return;
        }

        // 从MiniProgramLauncher获取结果数据
        Bundle resultBundle = MiniProgramLauncher.getInstance().getResultBundle();
        // The three launcher values are repacked under the page-facing keys errCode, errMsg and
        // extMsg.
        int errorCode = BundleUtils.getInt(resultBundle, "wx_result_code");
        String errorMsg = BundleUtils.getString(resultBundle, "wx_result_msg");
        String extMsg = BundleUtils.getString(resultBundle, "wx_ext_data");

        Map<String, Object> data = MapBuilder.create()
                .put("errCode", errorCode)
                .put("errMsg", errorMsg)
                .put("extMsg", extMsg)
                .getParams();

        // The inner map is serialised with toJson and nested under data, so the page receives the
        // launcher result inside an outer object beside apiName.
        data = MapBuilder.create()
                .put("apiName", apiName)
                .put("data", toJson(data))
                .getParams();

        sendSuccessWithData(callback, data);
        // Launcher state is cleared only after the answer is sent, so a later call does not see
        // this result again.
        MiniProgramLauncher.getInstance().clearResultBundle();

        MiniProgramLauncher.getInstance().clearCallback();
    }

    @BridgeMethod
    public DGBridgeCallBack getUserInfo(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        sendStatus(callback, ResultCode.GD_FUNCTION_NOT_IMPL);
        // A failed DGBridgeCallBack is also returned for callers that use the return value instead
        // of the callback.
        return DGBridgeCallBack.failed(ResultCode.GD_FUNCTION_NOT_IMPL);
    }

    @BridgeMethod(uiThread = true)
    public void login(BridgeContext context, DGBridgeCall<BridgeAuthParam> call, BridgeCallback callback) {
        // A true result means the call failed validation; the callback is passed so the helper can
        // report it, and this method just stops.
        if (validateCallParam(callback, call)) return;
        BridgeAuthParam authParam = call.getParam();

        // Only the provider string "gdwqt" is accepted; any other value, null included, is
        // rejected with the value shown in the message.
        if (!TextUtils.equals("gdwqt", authParam.getProvider())) {
            sendStatusWithMessage(callback, ResultCode.GD_INVALID_PARAMETER_TYPE, "不支持此登录类型：" + authParam.getProvider());
            return;
        }

        Map<String, Object> params = authParam.getCustomData();

        // router must exist in customData and be a String; a null map, a missing key or a
        // non-string value all fail the instanceof check below.
        Object router = params == null || params.get("router") == null ? null : params.get("router");
        if (!(router instanceof String)) {
            sendStatusWithMessage(callback, ResultCode.GD_INVALID_PARAMETER_TYPE, "参数错误，router不存在");
            return;
        }

        Call<JsonObject> loginCall = null;
        // "login" and "register" choose the endpoint; both send the whole customData map, router
        // included, plus the auth param's header.
        if (TextUtils.equals("login", router.toString())) {
            loginCall = loginService.login(params, authParam.getHeader());
        } else if (TextUtils.equals("register", router.toString())) {
            loginCall = loginService.register(params, authParam.getHeader());
        }

        // Reached when router is a string other than the two supported values.
        if (loginCall == null) {
            sendStatusWithMessage(callback, ResultCode.GD_INVALID_PARAMETER_TYPE, "参数错误，router类型不支持");
            return;
        }

        // The request runs asynchronously, so the page is answered from this Retrofit callback
        // rather than from login itself.
        loginCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // An HTTP error or an empty body forwards the HTTP status code and message,
                    // plus the raw error body text when one exists.
                    if (!response.isSuccessful() || response.body() == null) {
                        // Reading the error body can throw IOException, which the catch below
                        // turns into an inner error.
                        failWithCode(callback, response.code(), response.message(), response.errorBody() == null ? null : response.errorBody().string());
                        return;
                    }
                    JsonObject jsonObject = response.body();
                    int errcode = readIntField(AccountBridge.this, jsonObject, "errcode");
                    String errmsg = readStringField(AccountBridge.this, jsonObject, "errmsg");
                    // Success depends on the errcode field in the body, not on HTTP status:
                    // errcode 0 succeeds, any other value fails, and the whole body is sent as
                    // data in both cases.
                    sendLoginResult(AccountBridge.this, callback, errcode == 0, errcode, errmsg, jsonObject);
                } catch (IOException e) {
                    failWithError(callback, ResultCode.GD_INNER_ERROR, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures and other thrown errors end here with the throwable's message.
                failWithErrorMessage(callback, ResultCode.GD_INNER_ERROR, t.getMessage());
            }
        });
    }

    // 供登录回调调用的静态转发方法
    public static void sendLoginResult(AccountBridge bridge, BridgeCallback callback, boolean success, int code, String message, Object data) {
        // Lets the anonymous Callback reach dispatchResponse on the bridge instance that created
        // it.
        bridge.dispatchResponse(callback, success, code, message, data);
    }


    @BridgeMethod(uiThread = true)
    public void logout(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {

        // Web cache, HTTP cookies and the session stored for this page's host are all cleared
        // before success is reported.
        WebEnvironment.getInstance().clearWebCache();

        HttpClientManager.getInstance().clearCookies();

        AppRuntime.getInstance().getDataStore().clearSession(context.getPageModel().getHost());

        sendSuccess(callback);
    }

    @BridgeMethod()
    public void startLiveDetect(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        sendStatus(callback, ResultCode.GD_FUNCTION_NOT_IMPL);
    }

// 供登录回调调用的静态转发方法

    public static int readIntField(AccountBridge bridge, JsonObject json, String key) {
        // Delegates to the inherited getInt on the given bridge so the anonymous Callback can read
        // response fields.
        return bridge.getInt(json, key);
    }

    public static String readStringField(AccountBridge bridge, JsonObject json, String key) {
        return bridge.getString(json, key);
    }

    /**
     * Sends a raw numeric code rather than a ResultCode, used for HTTP failures where the code is
     * the HTTP status.
     */
    public static void failWithCode(BridgeCallback callback, int code, String msg, Object data) {
        sendResponse(callback, code, msg, data);
    }

    public static void failWithError(BridgeCallback callback, ResultCode resultCode, String msg) {
        sendStatusWithMessage(callback, resultCode, msg);
    }

    public static void failWithErrorMessage(BridgeCallback callback, ResultCode resultCode, String msg) {
        sendStatusWithMessage(callback, resultCode, msg);
    }
}
