/*
 * Reads and writes page-scoped key-value data in the AppRuntime data store, in a local and a
 * session flavour. Each call reports its outcome twice: once on the bridge callback and once as
 * the returned DGBridgeCallBack, with the same code. When open is set, the open store is keyed by
 * the key alone. Otherwise access is namespaced by a source, which defaults to the page host, plus
 * uid for local data and scope for writes. Values are stored as JSON text, and reads parse them
 * back.
 */
package app.bridge.handlers;

import android.text.TextUtils;

import com.bratetia.yst.webcontainer.appfram.params.BridgeStorageParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.bratetia.yst.webcontainer.common.DGBridgeCallBack;

import app.bridge.AppRuntime;
import app.bridge.annotation.BridgeMethod;
import app.util.LogUtils;
import bridge.common.ResultCode;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;

import java.util.HashMap;
import java.util.Map;

public class StorageBridge extends BridgeResponder {
    @BridgeMethod(uiThread = true)
    public DGBridgeCallBack getLocalGlobalData(BridgeContext context, DGBridgeCall<BridgeStorageParam> call, BridgeCallback callback) {
        // A null param is the only rejection, with GD_INVALID_PARAMETER_TYPE; a null key is passed
        // through to the store.
        BridgeStorageParam param = call.getParam();
        // Sized for the two entries, key and data.
        Map<String, Object> resultData = new HashMap<>(2);
        if (param == null) {
            sendStatus(callback, ResultCode.GD_INVALID_PARAMETER_TYPE);
            return DGBridgeCallBack.failed(ResultCode.GD_INVALID_PARAMETER_TYPE);
        }
        String source = param.source;
        // An empty source falls back to the page host.
        source = TextUtils.isEmpty(source) ? context.getPageModel().getHost() : source;
        String ret = null;
        if (param.open) {
            ret = AppRuntime.getInstance().getDataStore().getOpenLocalData(param.key);
        } else {
            ret = AppRuntime.getInstance().getDataStore().getLocalData(param.key, source, param.uid, param.source);
        }
        // A missing or empty value counts as failure with GD_DATA_DOES_NOT_EXIST, yet the key and
        // the raw value are still returned.
        boolean isSuccess = !TextUtils.isEmpty(ret);
        ResultCode resultCode = isSuccess ? ResultCode.SUCCESS : ResultCode.GD_DATA_DOES_NOT_EXIST;
        // Stored JSON is parsed back into objects. When parsing yields null, the raw string is
        // sent instead.
        Object object = fromJson(ret, Object.class);
        resultData.put("key", param.key);
        resultData.put("data", object != null ? object : ret);
        // The callback gets the success flag, code and result map; the same three are returned
        // below.
        sendFlaggedStatus(callback, isSuccess, resultCode, resultData);
        LogUtils.logDebug("getLocalGlobalData:%s", resultData);
        return DGBridgeCallBack.create(isSuccess, resultCode, resultData);

    }

    @BridgeMethod(uiThread = true)
    public DGBridgeCallBack getSessionGlobalData(BridgeContext context, DGBridgeCall<BridgeStorageParam> call, BridgeCallback callback) {
        BridgeStorageParam param = call.getParam();
        Map<String, Object> resultData = new HashMap<>(2);
        if (param == null) {
            sendStatus(callback, ResultCode.GD_INVALID_PARAMETER_TYPE);
            return DGBridgeCallBack.failed(ResultCode.GD_INVALID_PARAMETER_TYPE);
        }
        String source = param.source;
        source = TextUtils.isEmpty(source) ? context.getPageModel().getHost() : source;
        String ret = null;
        if (param.open) {
            ret = AppRuntime.getInstance().getDataStore().getOpenSessionData(param.key);
        } else {
            ret = AppRuntime.getInstance().getDataStore().getSessionData(param.key, source, param.source);
        }
        boolean isSuccess = !TextUtils.isEmpty(ret);
        ResultCode resultCode = isSuccess ? ResultCode.SUCCESS : ResultCode.GD_DATA_DOES_NOT_EXIST;
        Object data = fromJson(ret, Object.class);
        resultData.put("key", param.key);
        resultData.put("data", data != null ? data : ret);
        sendFlaggedStatus(callback, isSuccess, resultCode, resultData);
        LogUtils.logDebug("getSessionGlobalData:%s", resultData);
        return DGBridgeCallBack.create(isSuccess, resultCode, resultData);
    }

    @BridgeMethod(uiThread = true)
    public DGBridgeCallBack setLocalGlobalData(BridgeContext context, DGBridgeCall<BridgeStorageParam> call, BridgeCallback callback) {
        BridgeStorageParam param = call.getParam();
        if (param == null) {
            sendStatus(callback, ResultCode.GD_INVALID_PARAMETER_TYPE);
            return DGBridgeCallBack.failed(ResultCode.GD_INVALID_PARAMETER_TYPE);
        }
        // Data and scope are stored as JSON strings. In the open store only the key and data are
        // kept.
        String strData = toJson(param.data);
        String strScope = toJson(param.scope);
        String source = param.source;
        source = TextUtils.isEmpty(source) ? context.getPageModel().getHost() : source;
        if (param.open) {
            AppRuntime.getInstance().getDataStore().setOpenLocalData(param.key, strData);
        } else {
            AppRuntime.getInstance().getDataStore().setLocalData(param.key, strData, source, param.uid, strScope);
        }
        // Success is reported as soon as the store call returns; the store gives no result to
        // check.
        sendSuccess(callback);
        return DGBridgeCallBack.success();
    }

    @BridgeMethod(uiThread = true)
    public DGBridgeCallBack setSessionGlobalData(BridgeContext context, DGBridgeCall<BridgeStorageParam> call, BridgeCallback callback) {
        BridgeStorageParam param = call.getParam();
        if (param == null) {
            sendStatus(callback, ResultCode.GD_INVALID_PARAMETER_TYPE);
            return DGBridgeCallBack.failed(ResultCode.GD_INVALID_PARAMETER_TYPE);
        }
        String strData = toJson(param.data);
        String strScope = toJson(param.scope);
        String source = param.source;
        source = TextUtils.isEmpty(source) ? context.getPageModel().getHost() : source;
        if (param.open) {
            AppRuntime.getInstance().getDataStore().setOpenSessionData(param.key, strData);
        } else {
            AppRuntime.getInstance().getDataStore().setSessionData(param.key, strData, source, strScope);
        }
        sendSuccess(callback);
        return DGBridgeCallBack.success();
    }
}
