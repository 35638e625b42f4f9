/*
 * Static dispatcher between web page calls and native bridge modules. registerModules reflects
 * over each module class and fills two maps keyed by method name: one holds the invoker to call
 * and the other the module instance to call it on. callMethod, dispatchEvent and invokeSync each
 * parse a JSON message, look the name up in both maps, decode the parameters to the invoker's
 * declared type and run it. Errors are reported as DGBridgeCallBack failures. callMethod answers
 * through the context's callback channel, invokeSync returns the answer directly, and init must
 * run before any lookup can succeed.
 */
package app.bridge;

import android.content.Context;
import android.text.TextUtils;

import bridge.common.ResultCode;
import web.bridge.BridgeContext;
import web.bridge.BridgeInvoker;
import web.bridge.BridgeModule;
import app.bridge.handlers.AccountBridge;
import app.bridge.handlers.EventBridge;
import app.bridge.handlers.FileBridge;
import app.bridge.handlers.ImageModule;
import app.bridge.handlers.LocationBridge;
import app.bridge.handlers.NavBarBridge;
import app.bridge.handlers.NavigatorBridge;
import app.bridge.handlers.RequestBridgeHandler;
import app.bridge.handlers.ScanBridgeHandler;
import app.bridge.handlers.ShareBridge;
import app.bridge.handlers.StorageBridge;
import app.bridge.handlers.SystemBridge;
import app.bridge.handlers.UiBridgeHandler;
import app.bridge.handlers.VideoModule;
import bridge.reflect.BridgeMethodRegistry;
import bridge.reflect.ModuleProvider;
import app.util.LogUtils;
import app.thread.AppExecutors;
import app.util.JsonUtils;

import com.bratetia.yst.webcontainer.common.DGBridgeAction;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.bratetia.yst.webcontainer.common.DGBridgeCallBack;
import com.bratetia.yst.webcontainer.common.DGBridgeEvent;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BridgeRegistry {
    /**
     * 存储注册的方法
     */
    public static final Map<String, BridgeInvoker> methodsByName = Collections.synchronizedMap(new HashMap<>(16));

    /**
     * 存储注册的模块
     */
    public static final Map<String, BridgeModule> modulesByName;
    /**
     * Volatile flag checked and set under lock, so init registers modules once even when called
     * from several threads.
     */
    public static volatile boolean initialized = false;
    public static final Object lock = new Object();

    static {
        modulesByName = Collections.synchronizedMap(new HashMap<>(16));
    }


    /**
     * Keys are method names, not module names, since registerMethods stores each module under
     * every method it exposes.
     */
    public static String[] getModuleNames() {
        return modulesByName.keySet().toArray(new String[0]);
    }

    public static void init(Context context) {
        synchronized (lock) {
            if (initialized) {
                return;
            }
            // registerModules catches its own failures, so a failing module stops the remaining
            // registrations, yet initialized still becomes true and init will not retry.
            registerModules();
            initialized = true;
        }
    }

    /**
     * Entry point for a page call that returns nothing: results go back only through
     * context.sendCallback, and only when the call carries a callback key. A missing action or an
     * unknown name is answered at once with an error callback.
     */
    public static void callMethod(BridgeContext context, String json) {
        DGBridgeCall call;
        call = JsonUtils.fromJson(json, DGBridgeCall.class);
        if (call == null) {
            LogUtils.logDebug("----->参数为空");
            return;
        }
        String method = call.getAction();
        String callbackId = call.getCallbackKey();
        if (TextUtils.isEmpty(method)) {
            if (!TextUtils.isEmpty(callbackId)) {
                context.sendCallback(callbackId, DGBridgeCallBack.failed(ResultCode.GD_INVALID_PARAMETER_TYPE).withAsyncErr(method, "action 不可以为空"));
            }
            LogUtils.logDebug("----->执行的方法名不可为空");
            return;
        }
        BridgeModule module = modulesByName.get(method);
        if (module == null) {
            LogUtils.logDebug("---->找不到可执行的方法 method:%s ", method);
            if (!TextUtils.isEmpty(callbackId)) {
                context.sendCallback(callbackId, DGBridgeCallBack.failed(ResultCode.GD_FUNCTION_NOT_EXISTS).withAsyncErr(method));
            }
            return;
        }
        // A null invoker ends the call with no callback and no log.
        BridgeInvoker invocation = getMethod(method);
        if (invocation != null) {
            // 查找对应的方法参数
            Object params = JsonUtils.fromJsonType(json, invocation.getParamType());
            // Async methods are posted to the main thread and all others run on the cached worker
            // pool; in both cases this method returns before the module runs.
            if (invocation.isAsync()) {
                AppExecutors.postMain(() -> {
                    try {
                        // The module reports success, code, message and data through this
                        // callback, and they are forwarded together as one DGBridgeCallBack.
                        invocation.invoke(module, context, params, (success, code, msg, data) -> {
                            if (TextUtils.isEmpty(callbackId)) {
                                return;
                            }
                            context.sendCallback(callbackId, DGBridgeCallBack.create(success, code, msg, data));
                        });
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        LogUtils.logError(e, "---->执行方法出错:%s", e.getMessage());
                        if (!TextUtils.isEmpty(callbackId)) {
                            context.sendCallback(callbackId, DGBridgeCallBack.failed(ResultCode.GD_INNER_ERROR).withAsyncErr(method, e.getMessage()));
                        }
                    }
                });
            } else {
                AppExecutors.executeCached(() -> {
                    try {
                        invocation.invoke(module, context, params, (success, code, msg, data) -> {
                            if (TextUtils.isEmpty(callbackId)) {
                                return;
                            }
                            context.sendCallback(callbackId, DGBridgeCallBack.create(success, code, msg, data));
                        });
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        LogUtils.logError(e, "---->执行方法出错:%s", e.getMessage());
                        if (!TextUtils.isEmpty(callbackId)) {
                            context.sendCallback(callbackId, DGBridgeCallBack.failed(ResultCode.GD_INNER_ERROR).withAsyncErr(method, e.getMessage()));
                        }
                    }
                });
            }
        }
    }

    /**
     * Delegates to the EventBridge singleton, the same instance registered under eventBus.
     */
    public static void unregisterListener(BridgeContext host) {
        EventBridge.getInstance().unregisterView(host);
    }

    /**
     * Same lookup as callMethod, but keyed by the event's name and id and run on the calling
     * thread; a JSON parse exception returns with no callback, since no id is known yet.
     */
    public static void dispatchEvent(BridgeContext host, String data) {
        DGBridgeEvent call;
        try {
            call = JsonUtils.fromJson(data, DGBridgeEvent.class);
            if (call == null) {
                LogUtils.logDebug("----->参数为空");
                return;
            }
        } catch (Exception e) {
            return;
        }
        String method = call.getName();
        String callbackId = call.getId();
        if (TextUtils.isEmpty(method)) {
            if (!TextUtils.isEmpty(callbackId)) {
                host.sendCallback(callbackId, DGBridgeCallBack.failed(ResultCode.GD_INVALID_PARAMETER_TYPE).withAsyncErr(method, "name 不可以为空"));
            }
            return;
        }
        BridgeModule module = modulesByName.get(method);
        if (module == null) {
            LogUtils.logDebug("---->找不到可执行的方法 method:%s ", method);
            if (!TextUtils.isEmpty(callbackId)) {
                host.sendCallback(callbackId, DGBridgeCallBack.failed(ResultCode.GD_FUNCTION_NOT_EXISTS).withAsyncErr(method));
            }
            return;
        }
        BridgeInvoker invocation = getMethod(method);
        if (invocation != null) {
            // 查找对应的方法参数
            Object params = JsonUtils.fromJsonType(data, invocation.getParamType());
            try {
                invocation.invoke(module, host, params, (success, code, msg, result) -> {
                    if (TextUtils.isEmpty(callbackId)) {
                        return;
                    }
                    host.sendCallback(callbackId, DGBridgeCallBack.create(success, code, msg, result));
                });
            } catch (InvocationTargetException | IllegalAccessException e) {
                LogUtils.logError(e, "---->执行方法出错:%s", e.getMessage());
                if (!TextUtils.isEmpty(callbackId)) {
                    host.sendCallback(callbackId, DGBridgeCallBack.failed(ResultCode.GD_INNER_ERROR).withAsyncErr(method, e.getMessage()));
                }
            }
        }
    }

    /**
     * Bypasses both maps: the event is decoded with a JsonElement payload so any data shape passes
     * through, then handed straight to EventBridge with null as the third argument.
     */
    public static void postEvent(BridgeContext host, String data) {
        Type type = new TypeToken<DGBridgeEvent<JsonElement>>() {}.getType();
        DGBridgeEvent<JsonElement> event = JsonUtils.fromJsonType(data, type);
        EventBridge.getInstance().dispatchEvent(host, event, null);
    }

    public static BridgeInvoker getMethod(String method) {
        return methodsByName.get(method);
    }

    /**
     * Blocking variant that returns the result to the caller. A non-empty method argument takes
     * priority, and the JSON action is used only when it is empty. The invoker gets a null
     * callback, so the module must return a DGBridgeCallBack; any other value, including null,
     * becomes an inner error.
     */
    public static DGBridgeCallBack invokeSync(BridgeContext context, String json, String method) {
        DGBridgeAction call = JsonUtils.fromJson(json, DGBridgeCall.class);
        if (call == null) {
            LogUtils.logDebug("----->参数为空");
            return DGBridgeCallBack.failed(ResultCode.GD_NON_EMPTY_PARAMETER).withSyncErr(method, "参数不可为空");
        }
        if (TextUtils.isEmpty(method)) {
            method = call.getAction();
        }
        if (TextUtils.isEmpty(method)) {
            LogUtils.logDebug("----->执行的方法名不可为空");
            return DGBridgeCallBack.failed(ResultCode.GD_INVALID_PARAMETER_TYPE).withSyncErr(method, "action 不可为空");
        }
        BridgeModule module = modulesByName.get(method);
        if (module == null) {
            LogUtils.logDebug("---->找不到可执行的方法 method:%s ", method);
            return DGBridgeCallBack.failed(ResultCode.GD_FUNCTION_NOT_EXISTS).withSyncErr(method);
        }

        BridgeInvoker invocation = getMethod(method);
        if (invocation != null) {
            // 查找对应的方法参数
            Object params = JsonUtils.fromJsonType(json, invocation.getParamType());
            try {
                Object data = invocation.invoke(module, context, params, null);
                if (data instanceof DGBridgeCallBack) {
                    return (DGBridgeCallBack) data;
                }
                if (data == null) {
                    return DGBridgeCallBack.failed(ResultCode.GD_INNER_ERROR).withSyncErr(method, "内部返回结果异常");
                }
                return DGBridgeCallBack.failed(ResultCode.GD_INNER_ERROR).withSyncErr(method, "内部返回结果异常");
            } catch (InvocationTargetException | IllegalAccessException e) {
                LogUtils.logError(e, "---->执行方法出错:%s", e.getMessage());
                return DGBridgeCallBack.failed(ResultCode.GD_INNER_ERROR).withSyncErr(method, e.getMessage());
            }
        } else {
            return DGBridgeCallBack.failed(ResultCode.GD_FUNCTION_NOT_EXISTS).withSyncErr(method);
        }
    }

    /**
     * A later module with a duplicate method name replaces the earlier entry in both maps. The
     * first instantiation or access failure aborts every registration after it. The extra eventBus
     * entry maps that name to the EventBridge singleton.
     */
    public static void registerModules() {
        try {
            registerModule(NavigatorBridge.class);
            registerModule(StorageBridge.class);
            registerModule(SystemBridge.class);
            registerModule(EventBridge.class);
            modulesByName.put("eventBus", EventBridge.getInstance());
            registerModule(FileBridge.class);
            registerModule(AccountBridge.class);
            registerModule(RequestBridgeHandler.class);
            registerModule(NavBarBridge.class);
            registerModule(LocationBridge.class);
            registerModule(ImageModule.class);
            registerModule(VideoModule.class);
            registerModule(UiBridgeHandler.class);
            registerModule(ScanBridgeHandler.class);
            registerModule(ShareBridge.class);
        } catch (InstantiationException | IllegalAccessException e) {
            LogUtils.logError(e, "注册桥接模块失败");
            e.printStackTrace();
        }
    }

    /**
     * BridgeMethodRegistry inspects the class and lists its bridge method names; a class that
     * exposes none adds nothing to either map.
     */
    public static <T extends BridgeModule> void registerModule(Class<T> moduleClass) throws InstantiationException, IllegalAccessException {
        if (moduleClass == null) {
            return;
        }
        BridgeMethodRegistry<T> registry = new BridgeMethodRegistry<>(moduleClass);
        String[] methodNames = registry.getMethodNames();
        if (methodNames != null && methodNames.length > 0) {
            registerMethods(methodNames, registry);
        }
    }

    /**
     * For each name, stores the provider's invoker and its instance, replacing any entry already
     * registered under that name.
     */
    public static <T extends BridgeModule> void registerMethods(String[] methodNames, ModuleProvider<T> provider) throws InstantiationException, IllegalAccessException {
        if (provider == null) {
            return;
        }
        for (String name : methodNames) {
            methodsByName.put(name, provider.getMethod(name));
            modulesByName.put(name, provider.getInstance());
        }
    }
}
