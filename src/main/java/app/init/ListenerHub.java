/*
 * Forwards fragment start and stop events to registered listeners: onStarted and onStopped pass to
 * notifyStarted and notifyStopped, which call each listener key in the weak map. The hub is a
 * lazily created singleton built with double-checked locking.
 */
package app.init;

import app.core.ui.BaseFragment;

import java.util.HashSet;
import java.util.WeakHashMap;

public class ListenerHub {
    public static ListenerHub instance;
    /**
     * Weak keys let a listener drop out once nothing else references it; the Void values carry
     * nothing.
     */
    public final WeakHashMap<Listener, Void> listeners = new WeakHashMap<>();
    public ListenerHub() {
        new HashSet<>();
    }
    public static ListenerHub getInstance() {
        if (instance == null) {
            synchronized (ListenerHub.class) {
                if (instance == null) {
                    instance = new ListenerHub();
                }
            }
        }
        return instance;
    }
    public final void notifyStopped(BaseFragment fragment) {
        for (Listener listener : listeners.keySet()) {
            listener.onStopped(fragment);
        }
    }
    public final void notifyStarted(BaseFragment fragment) {
        for (Listener listener : listeners.keySet()) {
            listener.onStarted(fragment);
        }
    }

    public void onStopped(BaseFragment fragment) {
        notifyStopped(fragment);
    }

    public void onStarted(BaseFragment fragment) {
        notifyStarted(fragment);
    }
    public interface Listener {
        void onStarted(BaseFragment fragment);
        void onStopped(BaseFragment fragment);
    }
}
