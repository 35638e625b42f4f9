/*
 * Forwards a web page's HTTP request through the app's native network layer. request checks the
 * call and url, builds a BridgeRequest from the page's url, method, headers and data, and attaches
 * the app key and a JWT only when the url is an app host. Calls without a callback key run
 * synchronously and return the response as the method's result. Calls with one send
 * asynchronously, reply later through the BridgeCallback via the two static helpers, and return
 * null.
 */
package app.bridge.handlers;

import android.text.TextUtils;

import com.bratetia.yst.webcontainer.appfram.network.DGBridgeResponse;
import com.bratetia.yst.webcontainer.appfram.params.BridgeRequestParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.bratetia.yst.webcontainer.common.DGBridgeCallBack;

import app.module.base.http.HttpCallback;
import app.bridge.annotation.BridgeMethod;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;
import app.sdk.web.bridge.handlers.network.BridgeRequest;
import bridge.common.ResultCode;
import app.network.RetrofitFactory;
import app.network.interceptor.AppAuth;

public class RequestBridgeHandler extends BridgeResponder {

    /**
     * Public static wrapper over the inherited sendSuccessWithData, so the anonymous HttpCallback
     * below can reply on success.
     */
    public static void sendResponse(BridgeCallback callback, Object response) {
        sendSuccessWithData(callback, response);
    }

    /**
     * Passes the raw HTTP failure code and message straight into the error reply.
     */
    public static void sendFailure(BridgeCallback callback,int status,String message){
        sendError(callback, status, message);
    }

    @BridgeMethod
    public DGBridgeCallBack request(BridgeContext host, DGBridgeCall<BridgeRequestParam> call, BridgeCallback callback) {
        // A true result from validateCallParam means the call is rejected and nothing is sent.
        if (validateCallParam(callback, call)) {
            return DGBridgeCallBack.failed(ResultCode.GD_NON_EMPTY_PARAMETER.code, "参数不可为空", null);
        }
        final BridgeRequestParam params = call.getParam();
        if (TextUtils.isEmpty(params.url)) {
            // Same split as the request itself: without a callback key the caller reads the return
            // value, with one the error goes through the callback and null is returned.
            if (!call.hasCallbackKey()) {
                return DGBridgeCallBack.failed(ResultCode.GD_NON_EMPTY_PARAMETER.code,  "url 不可为空");
            }else {
                sendStatusWithMessage(callback, ResultCode.GD_NON_EMPTY_PARAMETER, "url 不可为空");
                return null;
            }
        }
        // Built on every call, but used only when the url is an app host.
        final String jwtToken = AppAuth.buildJwtToken();
        final BridgeRequest request = BridgeRequest.of(params.url, params.method);
        request.addHeaders(params.header);
        // The app key and token are added only in this branch, so urls that are not app hosts
        // never receive them.
        if (RetrofitFactory.isAppHost(params.url)) {
            request.addHeader("dg-app-key", AppAuth.getAppKey());
            request.addHeader("dg-app-auth", jwtToken);
        }
        request.setParams(params.data);
        if (!call.hasCallbackKey()){
            // A null response becomes a failed result instead of a success wrapping null.
            final DGBridgeResponse responseInfo = request.executeSync();
            return responseInfo == null ? DGBridgeCallBack.failed(ResultCode.GD_NON_EMPTY_PARAMETER) : DGBridgeCallBack.success(responseInfo);
        }else {
            request.send(new HttpCallback<DGBridgeResponse>() {

                @Override
                public void onFailure(int rawCode, String message, Object data) {
                    sendFailure(callback,rawCode,message);
                }

                @Override
                public void onSuccess(DGBridgeResponse responseInfo) {
                    sendResponse(callback,responseInfo);
                }
            });
            // Null here means the reply is delivered later through the callback.
            return null;
        }
    }

}
