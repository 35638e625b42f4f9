/*
 * Provides a process-wide map from event name to a NonStickyLiveData, created on first lookup and
 * shared by every later caller for that name. NonStickyLiveData changes observe so that a newly
 * added observer is marked as having already seen the current value. It therefore receives only
 * values set after it subscribed. It does this by reflection into LiveData's private observer map
 * and version counters.
 */
package app.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of event LiveData keyed by event name. Each name maps to one
 * NonStickyLiveData, created on first request.
 */
public class LiveDataStore {
    public final Map<String, NonStickyLiveData<Object>> liveDatas = new HashMap<>();

    public LiveDataStore() {
    }

    public static LiveDataStore getInstance() {
        return StoreHolder.getInstance();
    }

    public MutableLiveData<Object> getLiveData(@NonNull String eventName) {
        return getTypedLiveData(eventName, Object.class);
    }

    public <T> MutableLiveData<T> getTypedLiveData(@NonNull String eventName, Class<T> clazz) {
        // The class argument only fixes the return type; one untyped instance is cast, so callers
        // asking for the same name with different classes share it.
        if (!liveDatas.containsKey(eventName)) {
            liveDatas.put(eventName, new NonStickyLiveData<>());
        }
        return (MutableLiveData<T>) liveDatas.get(eventName);
    }

    public static class NonStickyLiveData<T> extends MutableLiveData<T> {

        public Map<Observer, Observer> wrapperMap = new HashMap<>();

        public NonStickyLiveData() {
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, observer);
            // Order matters: super.observe must register the observer first, because syncVersion
            // looks up that observer's wrapper in the observer map.
            syncVersion(observer);
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            // If a wrapper is recorded for the observer, that wrapper is removed and its map entry
            // dropped; otherwise the observer itself is removed.
            super.removeObserver(wrapperMap.containsKey(observer) ? wrapperMap.remove(observer) : observer);
        }

        // Sets the new observer's last version to the current data version so it does not receive the sticky value
        public final void syncVersion(Observer<? super T> observer) {
            // This relies on LiveData's declared fields mObservers and mVersion and on mLastVersion. If any
            // lookup fails, the exception is printed and the observer receives the stored value as
            // usual.
            try {
                Field observersField = LiveData.class.getDeclaredField("mObservers");
                observersField.setAccessible(true);
                Object observers = observersField.get(this);
                // The observer map's get method is found on its runtime class and returns an entry
                // whose value is the wrapper for this observer.
                Method getMethod = observers.getClass().getDeclaredMethod("get", Object.class);
                getMethod.setAccessible(true);
                Object entry = getMethod.invoke(observers, observer);
                Object observerWrapper = null;
                if (entry instanceof Map.Entry) {
                    observerWrapper = ((Map.Entry) entry).getValue();
                }
                if (observerWrapper == null) {
                    throw new NullPointerException("ObserverWrapper can not be null");
                }
                // Example: if the data version is 4 when observing starts, the wrapper's last
                // version becomes 4, so it is dispatched only after the next setValue raises the
                // version to 5.
                Field lastVersionField = observerWrapper.getClass().getSuperclass().getDeclaredField("mLastVersion");
                lastVersionField.setAccessible(true);
                Field versionField = LiveData.class.getDeclaredField("mVersion");
                versionField.setAccessible(true);
                Object version = versionField.get(this);
                lastVersionField.set(observerWrapper, version);
                // Accessible flags are reset only on success; when an exception is thrown, they
                // are left as set.
                observersField.setAccessible(false);
                getMethod.setAccessible(false);
                lastVersionField.setAccessible(false);
                versionField.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class StoreHolder {
        public static final LiveDataStore instance = new LiveDataStore();

        public static LiveDataStore getInstance() {
            return instance;
        }
    }
}
