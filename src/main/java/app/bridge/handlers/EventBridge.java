/*
 * Keeps a registry of web event listeners per page and relays events between pages. The eventBus
 * bridge call checks the request, routes its action to registerEvent, unregisterEvent or
 * triggerEvent, then answers success. Listeners live in one WeakHashMap keyed by BridgeContext,
 * mapping each event name to a list of listener records, and getInstance hands out a single shared
 * instance so all pages see the same registry. A trigger walks every registered page, delivers the
 * event's post to each listener by its id, and drops listeners marked once after their first
 * delivery.
 */
package app.bridge.handlers;

import android.text.TextUtils;

import com.bratetia.yst.webcontainer.common.DGBridgeCallBack;
import com.bratetia.yst.webcontainer.common.DGBridgeEvent;
import com.bratetia.yst.webcontainer.common.DGBridgeEventPost;
import com.google.gson.JsonElement;

import app.bridge.annotation.BridgeMethod;
import bridge.common.EventAction;
import bridge.common.ResultCode;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 事件管理类
 */
@SuppressWarnings("all")
public class EventBridge extends BridgeResponder {
    /**
     * The instance is created when this holder class is first initialised, which the JVM does
     * lazily and thread-safely on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final EventBridge instance = new EventBridge();

        public static EventBridge getInstance() {
            return instance;
        }
    }

    public static EventBridge getInstance() {
        return InstanceHolder.getInstance();
    }

    public EventBridge() {
    }

    // 事件管理：
    // 1.使用 WeakReference 保存 BridgeContext，避免 Context 泄漏。
    // 2.每个 BridgeContext 对应一个事件监听器列表，结构为：Map<BridgeContext, HashMap<String, List<DGBridgeEvent<JsonElement>>>>。
    // 3.支持按事件名注册和注销监听器，特别处理 once 类型的事件。
    // 4.提供 triggerEvent 方法，按事件名广播并自动清理已使用的 once 类型监听器。
    // 5.当 BridgeContext 被回收时，自动清理对应的监听器。
    public final WeakHashMap<BridgeContext, HashMap<String, List<DGBridgeEvent<JsonElement>>>> listenersByView = new WeakHashMap<>();

    public void unregisterView(BridgeContext context) {
        if (context == null) {
            return;
        }

        // The page's whole listener map is removed in one step; the returned map tells the loop
        // below which event names the page held.
        HashMap<String, List<DGBridgeEvent<JsonElement>>> listeners = listenersByView.remove(context);
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (String eventName : listeners.keySet()) {
            boolean isRemove = false;
            for (BridgeContext otherContext : listenersByView.keySet()) {
                HashMap<String, List<DGBridgeEvent<JsonElement>>> otherListeners = listenersByView.get(otherContext);
                if (otherListeners == null) {
                    continue;
                }
                if (otherListeners.containsKey(eventName)) {
                    isRemove = true;
                    break;
                }
            }
            if (!isRemove) {
                listenersByView.remove(context);
            }
        }
    }

    /**
     * sender is not used as a filter: every page listening to eventName receives the event, the
     * sender included if it registered.
     */
    public final void triggerEvent(BridgeContext sender, String eventName, DGBridgeEvent<JsonElement> event) {
        // 若没有任何ContextLink则直接返回
        Set<BridgeContext> contextLink = listenersByView.keySet();
        if (contextLink.isEmpty()) {
            return;
        }

        Iterator<BridgeContext> viewIterator = contextLink.iterator();
        // Pages whose BridgeContext has been garbage-collected have dropped out of the WeakHashMap
        // and are never visited.
        while (viewIterator.hasNext()) {
            BridgeContext view = viewIterator.next();
            HashMap<String, List<DGBridgeEvent<JsonElement>>> listeners = listenersByView.get(view);
            if (listeners == null) {
                continue;
            }

            if (listeners.containsKey(eventName)) {
                List<DGBridgeEvent<JsonElement>> eventList = listeners.get(eventName);
                if (eventList == null || eventList.isEmpty()) {
                    continue;
                }

                Iterator<DGBridgeEvent<JsonElement>> iterator = eventList.iterator();
                while (iterator.hasNext()) {
                    DGBridgeEvent<JsonElement> eventListener = iterator.next();
                    if (eventListener != null) {
                        DGBridgeEventPost post = new DGBridgeEventPost(event.getPost());
                        LogUtils.logDebug("------->handleTrigger:%s  post:%s", eventName, post);
                        // Delivery is addressed by the id the page supplied when it registered
                        // this listener.
                        view.onBridgeEvent(eventListener.getId(), post);
                        // Only a once value equal to the string "1" makes a listener one-shot; any
                        // other value, null included, keeps it for later triggers.
                        if (!TextUtils.equals("1", eventListener.getOnce())) {
                            continue;
                        }
                    }
                    // 若 once == true 或者 eventListener为空，则移除该监听
                    iterator.remove();
                }

                // An emptied list also removes its event name, so containsKey reflects only names
                // that still have listeners.
                if (eventList.isEmpty()) {
                    listeners.remove(eventName);
                }
            }
        }
    }

    /**
     * 事件处理
     *
     * @param context 调用事件的ContextLink
     * @param event   事件信息
     */
    @BridgeMethod(alias = "eventBus")
    public void dispatchEvent(BridgeContext context, DGBridgeEvent<JsonElement> event, BridgeCallback callback) {
        // A missing event, name or action answers GD_NON_EMPTY_PARAMETER and leaves the registry
        // untouched.
        if (event == null || TextUtils.isEmpty(event.getName()) || TextUtils.isEmpty(event.getAction())) {
            sendStatus(callback, ResultCode.GD_NON_EMPTY_PARAMETER);
            return;
        }

        String eventName = event.getName();
        String eventAction = event.getAction();

        // An action parsed to anything other than ON, OFF or TRIGGER changes nothing but still
        // gets success.
        switch (EventAction.parse(eventAction)) {
            case ON:
                registerEvent(context, eventName, event);
                break;
            case OFF:
                unregisterEvent(context, eventName, event);
                break;
            case TRIGGER:
                triggerEvent(context, eventName, event);
                break;
            default:
                break;
        }

        // Success confirms that the request was handled, not that any listener existed or received
        // the event.
        sendSuccess(callback);
    }

    public final void registerEvent(BridgeContext sender, String eventName, DGBridgeEvent<JsonElement> event) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // The page's map and the name's list are created on first use and then put back, so
        // first-time registrations are stored.
        HashMap<String, List<DGBridgeEvent<JsonElement>>> listeners = listenersByView.get(sender);
        if (listeners == null) {
            listeners = new HashMap<>(4);
        }

        List<DGBridgeEvent<JsonElement>> eventList = listeners.get(eventName);
        LogUtils.logDebug("------>registerEvent eventName:%s", eventName);
        if (eventList == null) {
            eventList = new ArrayList<>();
        }

        // No duplicate check is made: registering the same name twice stores two records, and a
        // trigger then delivers twice.
        eventList.add(event);
        listeners.put(eventName, eventList);
        listenersByView.put(sender, listeners);

        // 立即触发一次 callback, 提示事件已被监听
        if (!TextUtils.isEmpty(event.getId())) {
            // A non-empty listener id gets an immediate success carrying event.getParam(), telling
            // the page its registration took effect.
            sender.sendCallback(event.getId(),
                    DGBridgeCallBack.success(
                            event.getParam()
                    )
            );
        }
    }

    public final void unregisterEvent(BridgeContext sender, String eventName, DGBridgeEvent<JsonElement> event) {
        HashMap<String, List<DGBridgeEvent<JsonElement>>> listeners = listenersByView.get(sender);
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // OFF removes every listener for this name on this page, not only the one matching the
        // request's id.
        listeners.remove(eventName);
        if (listeners.isEmpty()) {
            listenersByView.remove(sender);
        }

        // 立即触发一次 callback，提示事件已被注销
        if (!TextUtils.isEmpty(event.getId())) {
            // The confirmation is sent only when the page had listeners registered; the early
            // return above skips it otherwise.
            sender.sendCallback(event.getId(),
                    DGBridgeCallBack.success(
                            event.getParam()
                    )
            );
        }

    }
}
