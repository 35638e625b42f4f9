/*
 * Keeps a list of live activity instances and reports app-wide foreground and background changes
 * to registered listeners. As activity lifecycle callbacks, onActivityCreated and
 * onActivityDestroyed add and remove instance keys and then forward the event to the activity
 * tracker. Adding a key also triggers app initialization while AppInitializer reports it has not
 * run. When attached as a lifecycle observer, ON_RESUME and ON_PAUSE set isAppForeground and then
 * notify each listener in registration order.
 */
package com.bratetia.library.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.init.AppContext;
import app.init.AppInitializer;
import app.activity.ActivityTrackerManager;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 生命周期统一门面，同时做应用前后台观察。
 * 只负责聚合 + 通知。
 */
public class ActivityStatusManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Created lazily by getInstance, which checks it twice so the lock is only taken while it is
     * still null.
     */
    public static ActivityStatusManager instance;
    /**
     * Holds keys from getInstanceKey in creation order, and addActivity refuses duplicates.
     */
    public final List<String> activityNames = new ArrayList<>();
    public final List<AppStateListener> listeners = new ArrayList<>();
    public String rootActivityName;
    public boolean isAppForeground;

    private ActivityStatusManager() {
    }

    /**
     * 以类名 + hashCode 区分同一 Activity 类的不同实例
     */
    public static String getInstanceKey(Object object) {
        // Callers pass only non-null objects, because getClass on null throws. Two live instances
        // of one class get keys that differ only in the hash suffix.
        return object.getClass().getName() + object.hashCode();
    }

    public static ActivityStatusManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStatusManager.class) {
                if (instance == null) {
                    instance = new ActivityStatusManager();
                }
            }
        }
        return instance;
    }

    public final void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        String key = getInstanceKey(activity);
        // A repeated create for the same instance returns here, so neither the root name nor
        // initialization is touched a second time.
        if (activityNames.contains(key)) {
            return;
        }
        LogUtils.logDebug("ActivityStatusManager onActivityCreate " + key);
        // The first activity tracked is the root, until none remains.
        if (activityNames.isEmpty()) {
            rootActivityName = key;
        }
        activityNames.add(key);
        // Runs for every newly tracked activity, but initialize is only reached while
        // AppInitializer reports that it has not been initialized.
        initAppIfNeeded();
    }

    public final void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        String key = getInstanceKey(activity);
        // Removing an unknown key leaves the list unchanged. The root is cleared only when the
        // list becomes empty, so if the root activity is destroyed while others remain, the name
        // still points to it.
        activityNames.remove(key);
        if (activityNames.isEmpty()) {
            rootActivityName = null;
        }
        LogUtils.logDebug("ActivityStatusManager onActivityDestroy " + key + " root=" + rootActivityName);
    }

    public final void initAppIfNeeded() {
        if (!AppInitializer.getInstance().isInitialized()) {
            AppInitializer.getInstance().initialize(AppContext.getInstance().getApplication());
        }
    }

    public String getRootActivityName() {
        return rootActivityName;
    }

    public void addStateListener(AppStateListener listener) {
        // Null and already-registered listeners are skipped, so each listener is notified at most
        // once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void onInActive() {
        // The flag is updated before listeners run, so a listener that calls isInBackground sees
        // the new state.
        isAppForeground = false;
        for (AppStateListener listener : listeners) {
            if (listener != null) {
                listener.onInActive();
            }
        }
    }

    public final void onActive() {
        isAppForeground = true;
        for (AppStateListener listener : listeners) {
            if (listener != null) {
                listener.onActive();
            }
        }
    }

    public interface AppStateListener {
        void onInActive();

        void onActive();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
        // The key is removed before the tracker sees the event.
        ActivityTrackerManager.getInstance().getTracker().onActivityDestroyed(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
        // Initialization triggered by addActivity happens before the tracker's onActivityCreated
        // runs.
        ActivityTrackerManager.getInstance().getTracker().onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * 是否在后台
     */
    public boolean isInBackground() {
        // Before the first ON_RESUME, isAppForeground is false, so this reports background.
        return !isAppForeground;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppPause() {
        onInActive();
        LogUtils.logDebug("------>ActivityStatusManager app into background!");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppResume() {
        onActive();
        LogUtils.logDebug("------>ActivityStatusManager app into foreground!");
    }
}
