package com.bratetia.yst.webcontainer.common;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

import app.util.JsonUtils;
import bridge.common.ResultCode;

/**
 * @desc: CallBack
 */
@Keep
public class DGBridgeCallBack {

    private static final String KEY_RES = "res";                // 返回结果状态描述信息
    private static final String KEY_ERR_CODE = "errCode";       // 错误码
    private static final String KEY_MSG = "msg";                // 错误信息
    private static final String KEY_DATA = "data";              // 返回其他参数
    /**
     * res is the string "1" or "0", not a boolean, and toJsonString writes it as-is under "res".
     */
    private String res = "1";                                   // 返回结果状态(1 成功, 0失败)   字符串
    /**
     * errMsg and errCode are transient, so Gson skips them. They reach JSON only through
     * toJsonString, which copies them inside data.
     */
    private transient String errMsg;                            // 错误信息描述
    private transient int errCode;                              // 错误码
    private Object data;                                        // 返回其他参数

    private DGBridgeCallBack() {
    }

    private DGBridgeCallBack(boolean succ, Object data) {
        this.data = data;
        this.res = succ ? "1" : "0";
    }

    /**
     * 创建 CallBackResult
     *
     * @param succ  是否是成功的callBack, true为成功的callBack, false为失败的callBack
     * @param data  返回的数据
     * @return CallBackResult
     */
    public static DGBridgeCallBack create(boolean succ, Object data) {
        return new DGBridgeCallBack(succ, data);
    }

    /**
     * 创建 CallBackResult
     *
     * @param succ      是否是成功的callBack, true为成功的callBack, false为失败的callBack
     * @param errCode   错误码，失败时返回
     * @param errMsg    错误信息，失败时返回
     * @param data      返回的数据
     * @return CallBackResult
     */
    public static DGBridgeCallBack create(boolean succ, int errCode, String errMsg, Object data) {
        DGBridgeCallBack callBack = create(succ, data);
        callBack.errMsg = errMsg;
        callBack.errCode = errCode;
        callBack.res = succ ? "1" : "0";
        return callBack;
    }

    /**
     * 创建 CallBackResult
     *
     * @param succ      是否是成功的callBack, true为成功的callBack, false为失败的callBack
     * @param resultCode   错误码，失败时返回
     * @param data      返回的数据
     * @return CallBackResult
     */
    public static DGBridgeCallBack create(boolean succ, ResultCode resultCode, Object data) {
        // resultCode is dereferenced here, so it must not be null.
        return create(succ, resultCode.code, resultCode.message, data);
    }

    /**
     * 创建成功
     *
     * @return CallBackResult
     */
    public static DGBridgeCallBack success() {
        return success(null);
    }

    /**
     * 创建成功
     *
     * @param data 成功的数据
     * @return CallBackResult
     */
    public static DGBridgeCallBack success(Object data) {
        return create(true, data);
    }

    /**
     * 创建成功
     *
     * @param errCode   错误码，失败时返回
     * @param errMsg    错误信息，失败时返回
     * @param data 成功的数据
     * @return CallBackResult
     */
    public static DGBridgeCallBack success(int errCode, String errMsg,Object data) {
        return create(true, errCode, errMsg, data);
    }

    /**
     * 创建失败
     *
     * @param errCode     错误码
     * @param errMsg      错误信息描述
     * @return CallBackResult
     */
    public static DGBridgeCallBack failed(int errCode, String errMsg) {
        return failed(errCode, errMsg, null);
    }

    /**
     * 创建失败
     *
     * @param resultCode     错误码
     * @return CallBackResult
     */
    public static DGBridgeCallBack failed(ResultCode resultCode) {
        return failed(resultCode, null);
    }

    /**
     * 创建失败
     *
     * @param errCode     错误码
     * @param errMsg      错误信息描述
     * @param data 错误的数据
     * @return CallBackResult
     */
    public static DGBridgeCallBack failed(int errCode, String errMsg, Object data) {
        return create(false, errCode, errMsg, data);
    }

    /**
     * 创建失败
     *
     * @param resultCode  错误码
     * @param data 错误的数据
     * @return CallBackResult
     */
    public static DGBridgeCallBack failed(ResultCode resultCode, Object data) {
        return failed(resultCode.code, resultCode.message, data);
    }

    /**
     * CallBackResult对象构建成Json字符串
     * json结构：
     * {
     *     String res: 返回结果状态描述信息：成功(1)、失败(0)    字符串, 不能为空
     *     JsonObject data: 返回其他参数, 包含 msg, 失败时包含 errCode
     * }
     * 组装返回数据的逻辑为：
     * 1、若 data = JsonObject 则直接作为返回对象
     * 2、若 data = String 且是Json对象则解析后作为返回对象, 否则在 errMsg 为空时作为 errMsg
     * 3、其他 将 data 转为JsonObject, 做为返回对象
     * 返回对象里没有 msg 时添加 errMsg, 失败且没有 errCode 时添加 errCode
     *
     * @param callBack CallBackResult对象
     * @return json string
     */
    public static String toJsonString(DGBridgeCallBack callBack){
        // A null callBack gives "{}", with no res key at all.
        JsonObject jsonMap = new JsonObject();
        if (callBack == null) {
            return jsonMap.toString();
        }
        jsonMap.addProperty(KEY_RES, callBack.res);

        JsonObject dataObj = null;
        // data is checked in this order: JsonObject first, then String, then anything else.
        if(callBack.data instanceof JsonObject) {
            dataObj = (JsonObject) callBack.data;
        } else if (callBack.data instanceof String) {
            String data = callBack.data.toString();
            if (JsonUtils.isJsonObject(data)) {
                dataObj = JsonUtils.fromJson(data, JsonObject.class);
            } else if (TextUtils.isEmpty(callBack.errMsg)) {
                callBack.errMsg = data;
            }
        } else {
            // Any other value is round-tripped through JSON. A null result falls back to an empty
            // object below.
            dataObj = JsonUtils.fromJson(JsonUtils.toJson(callBack.data), JsonObject.class);
        }

        if (dataObj == null) {
            dataObj = new JsonObject();
        }

        if (dataObj instanceof JsonObject) {
            // Keys already in data win: an existing "msg" or "errCode" is never overwritten. For
            // example, failed(5, "bad") gives {"res":"0","data":{"msg":"bad","errCode":5}}.
            if (!dataObj.has(KEY_MSG)) {
                dataObj.addProperty(KEY_MSG, callBack.errMsg);
            }
            // errCode is added only on failure, so success(7, "x", null) carries msg but no
            // errCode.
            if (!TextUtils.equals(callBack.res, "1")) {
                if (!dataObj.has(KEY_ERR_CODE)) {
                    dataObj.addProperty(KEY_ERR_CODE, callBack.errCode);
                }
            }
        }
        jsonMap.add(KEY_DATA, dataObj);
        return JsonUtils.toJson(jsonMap);
    }

    public DGBridgeCallBack withAsyncErr(String action) {
        return withAsyncErr(action, null);
    }

    public DGBridgeCallBack withAsyncErr(String action, String errMsg) {
        // Overwrites errMsg; an empty argument keeps the current message. For example, action
        // "scan", errMsg "timeout" and errCode 3 give "异步接口 (scan) timeout: 3". Calling it twice
        // wraps the prefix again.
        this.errMsg = String.format("异步接口 (%s) %s: %s", action, TextUtils.isEmpty(errMsg) ? this.errMsg : errMsg, this.errCode);
        return this;
    }

    public DGBridgeCallBack withSyncErr(String action) {
        return withSyncErr(action, null);
    }

    public DGBridgeCallBack withSyncErr(String action, String errMsg) {
        // Same format as withAsyncErr, but with the 同步接口 prefix.
        this.errMsg = String.format("同步接口 (%s) %s: %s", action, TextUtils.isEmpty(errMsg) ? this.errMsg : errMsg, this.errCode);
        return this;
    }

}
