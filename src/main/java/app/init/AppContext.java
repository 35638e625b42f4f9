package app.init;

import android.app.Application;

import app.storage.KeyValueStore;
import app.storage.MmkvStore;

public class AppContext {
    public static AppContext getInstance() {
        return SingletonHolder.getInstance();
    }
    public AppContext() {}
    public static class SingletonHolder {
        public static final AppContext instance = new AppContext();

        public static AppContext getInstance() {
            return instance;
        }

    }
    public Application application;
    public KeyValueStore tracker;

    public Application getApplication() {
        return application;
    }

    public KeyValueStore getTracker() {
        return tracker;
    }

    /**
     * Uses MmkvStore as the tracker; initWithFactory accepts any KeyValueStore.
     */
    public void init(Application application) {
        initWithFactory(application, () -> (new MmkvStore()));
    }

    /**
     * Both getters return null until this runs. The application is stored first, then passed to
     * the new tracker's init.
     */
    public void initWithFactory(Application application, TrackerFactory factory) {
        this.application = application;
        this.tracker = factory.create();
        this.tracker.init(application);
    }

    public interface TrackerFactory {
        KeyValueStore create();
    }
}
