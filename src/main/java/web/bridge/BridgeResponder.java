/*
 * Base class for bridge handler modules. It provides static helpers that report results through a
 * BridgeCallback, plus instance shortcuts to JsonUtils for reading JSON members. Every response
 * helper does nothing when the callback is null.
 */
package web.bridge;

import android.text.TextUtils;

import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.JsonUtils;
import bridge.common.ResultCode;

public class BridgeResponder implements BridgeModule {
    /**
     * Built from the runtime class, so a subclass named Foo gets "---->Foo:".
     */
    public final String logTag = "---->" + getClass().getSimpleName() + ":";


    public static void sendError(BridgeCallback dispatcher, int code, String message) {
        sendResponse(dispatcher, code, message, null);
    }

    /**
     * Always reports success as false, so sendError, sendStatus and their variants are failure
     * responses whatever code they carry.
     */
    public static void sendResponse(BridgeCallback dispatcher, int code, String message, Object data) {
        if (dispatcher != null) {
            dispatcher.respond(false, code, message, data);
        }
    }

    public static void sendStatus(BridgeCallback dispatcher, ResultCode st) {
        sendStatusWithMessage(dispatcher, st, st.message);
    }

    public static void sendStatusWithMessage(BridgeCallback dispatcher, ResultCode st, String message) {
        // A null or empty message falls back to the ResultCode's own message.
        sendResponse(dispatcher, st.code, TextUtils.isEmpty(message) ? st.message : message, null);
    }

    public static void sendStatusWithData(BridgeCallback dispatcher, ResultCode st, String message, Object body) {
        sendResponse(dispatcher, st.code, message, body);
    }

    /**
     * Lets the caller set the success flag, while the code and message come from the ResultCode.
     */
    public static void sendFlaggedStatus(BridgeCallback dispatcher, boolean success, ResultCode st, Object data) {
        if (dispatcher != null) {
            dispatcher.respond(success, st.code, st.message, data);
        }
    }

    public static void sendSuccess(BridgeCallback dispatcher) {
        sendSuccessWithData(dispatcher, null);
    }

    public static void sendSuccessWithData(BridgeCallback dispatcher, Object data) {
        if (dispatcher != null) {
            // Success responses use ResultCode.SUCCESS's code and message. Only this path,
            // sendFlaggedStatus and dispatchResponse can report success as true.
            ResultCode success = ResultCode.SUCCESS;
            dispatcher.respond(true, success.code, success.message, data);
        }
    }

    /**
     * Returns true when the call or its param is null, after sending GD_NON_EMPTY_PARAMETER, so
     * callers return early on true. Returns false and sends nothing when a param is present.
     */
    public boolean validateCallParam(BridgeCallback dispatcher, DGBridgeCall<?> call) {
        if (call != null && call.getParam() != null) {
            return false;
        }
        sendStatus(dispatcher, ResultCode.GD_NON_EMPTY_PARAMETER);
        return true;
    }

    public void dispatchResponse(BridgeCallback dispatcher, boolean success, int code, String msg, Object data) {
        if (dispatcher != null) {
            dispatcher.respond(success, code, msg, data);
        }
    }


    /**
     * These wrappers call JsonUtils unchanged. The Or variants pass the caller's default through
     * to the JsonUtils OrDefault readers.
     */
    public String toJson(Object data) {
        return JsonUtils.toJson(data);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    public boolean getBoolean(JsonObject obj, String member) {
        return JsonUtils.getBoolean(obj, member);
    }

    public boolean getBooleanOr(JsonObject obj, String member, boolean defaultValue) {
        return JsonUtils.getBooleanOrDefault(obj, member, defaultValue);
    }

    public int getInt(JsonObject obj, String member) {
        return JsonUtils.getInt(obj, member);
    }

    public int getIntOr(JsonObject obj, String member, int defaultValue) {
        return JsonUtils.getIntOrDefault(obj, member, defaultValue);
    }

    public JsonArray getArray(JsonObject obj, String member) {
        return JsonUtils.getJsonArray(obj, member);
    }

    public JsonObject getObject(JsonObject obj, String key) {
        return JsonUtils.getJsonObject(obj, key);
    }

    public String getString(JsonObject obj, String member) {
        return JsonUtils.getString(obj, member);
    }

    public String getStringOr(JsonObject obj, String member, String defaultValue) {
        return JsonUtils.getStringOrDefault(obj, member, defaultValue);
    }

}
