/*
 * Keeps one page's JS event listeners, keyed by event name, and delivers events to them through
 * the host. The static entry points send an event, or an on/off request, to every page model the
 * host holds, and each page resolves it against its own manager. handleListenerAction adds or
 * removes listeners by id. dispatchEvent posts data to each listener id through host.onBridgeEvent
 * and drops one-shot listeners after their first delivery.
 */
package bridge.page;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bratetia.yst.webcontainer.common.DGBridgeEvent;
import com.bratetia.yst.webcontainer.common.DGBridgeEventPost;
import com.google.gson.JsonElement;

import bridge.common.EventAction;
import web.bridge.BridgeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * JS调用的事件管理中心
 */
public class BridgeEventManager {
  /**
   * Maps an event name to its registered listeners; an entry is removed when a dispatch or an OFF
   * request leaves its list empty.
   */
  public HashMap<String, List<DGBridgeEvent<JsonElement>>> listenersByName = new HashMap<>();

  public static void broadcast(BridgeContext host, String eventName) {
    broadcastWithData(host, eventName, null);
  }

  /**
   * A null data payload is passed on as it is, while a null host, an empty name or a host with no
   * page models makes this a no-op.
   */
  public static void broadcastWithData(BridgeContext host, String eventName, Object data) {
    if (host == null || TextUtils.isEmpty(eventName)) {
      return;
    }

    SparseArray<PageModel> models = host.getPageModels();

    if (models == null || models.size() == 0) {
      return;
    }

    int size = models.size();
    for (int i = 0; i < size; i++) {
      PageModel pageModel = models.valueAt(i);
      if (pageModel == null || pageModel.getEventManager() == null) {
        continue;
      }

      // getEventManager creates a manager on demand, so every non-null page takes part.
      pageModel.getEventManager().dispatchEvent(host, eventName, data);
    }
  }

  /**
   * Applies one on/off request to every page's manager, so a single listener id subscribes or
   * unsubscribes on all pages at once.
   */
  public static void onSourceEvent(BridgeContext host, DGBridgeEvent<JsonElement> event) {
    if (host == null || event == null) {
      return;
    }

    SparseArray<PageModel> models = host.getPageModels();

    if (models == null || models.size() == 0) {
      return;
    }

    for (int i = 0, size = models.size(); i < size; i++) {
      PageModel pageModel = models.valueAt(i);
      if (pageModel == null || pageModel.getEventManager() == null) {
        continue;
      }

      pageModel.getEventManager().handleListenerAction(event);
    }
  }

  public void dispatchEvent(BridgeContext host, String eventName, Object data) {
    if (host == null || TextUtils.isEmpty(eventName)) {
      return;
    }

    List<DGBridgeEvent<JsonElement>> listenerList = listenersByName.get(eventName);
    if (listenerList == null || listenerList.isEmpty()) {
      return;
    }

    // Removing through the iterator lets one-shot listeners be dropped in the same pass that
    // delivers to them.
    Iterator<DGBridgeEvent<JsonElement>> iterator = listenerList.iterator();
    while (iterator.hasNext()) {
      DGBridgeEvent<JsonElement> listener = iterator.next();
      String id = listener.getId();
      // A listener without an id is skipped here and is never removed by this loop, even when it
      // is one-shot.
      if (TextUtils.isEmpty(id)) {
        continue;
      }

      host.onBridgeEvent(id, new DGBridgeEventPost(data));

      if (listener.isOnceEvent()) {
        iterator.remove();
      }
    }

    if (listenerList.isEmpty()) {
      listenersByName.remove(eventName);
    }
  }


  /**
   * Returns false only for a null source or a missing action or name; otherwise it returns true,
   * even when nothing changed.
   */
  public boolean handleListenerAction(DGBridgeEvent<JsonElement> source) {
    if (source == null || TextUtils.isEmpty(source.getAction()) || TextUtils.isEmpty(source.getName())) {
      return false;
    }

    String action = source.getAction();
    String name = source.getName();
    List<DGBridgeEvent<JsonElement>> listenerList = listenersByName.get(name);
    switch (EventAction.parse(action)) {
      case ON:
        if (listenerList == null) {
          listenerList = new ArrayList<>();
          listenersByName.put(name, listenerList);
        }

        // Registering an id that is already in the list keeps the first registration, so its once
        // flag is not replaced.
        for (DGBridgeEvent<JsonElement> e : listenerList) {
          if (TextUtils.equals(e.getId(), source.getId())) {
            return true;
          }
        }

        listenerList.add(source);
        break;
      case OFF:
        if (listenerList == null || listenerList.isEmpty()) {
          listenersByName.remove(name);
          break;
        }

        Iterator<DGBridgeEvent<JsonElement>> iterator = listenerList.iterator();
        while (iterator.hasNext()) {
          DGBridgeEvent<JsonElement> e = iterator.next();
          // Only the first listener with a matching id is removed.
          if (TextUtils.equals(e.getId(), source.getId())) {
            iterator.remove();
            break;
          }
        }

        if (listenerList.isEmpty()) {
          listenersByName.remove(name);
        }

        break;
      // TRIGGER and UN_KNOWN leave the listeners unchanged.
      default:
        break;
    }

    return true;
  }
}
