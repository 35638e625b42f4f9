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
    public KeyValueStore store;

    public Application getApplication() {
        return application;
    }

    public KeyValueStore getStore() {
        return store;
    }

    /**
     * Uses MmkvStore as the store; initWithFactory accepts any KeyValueStore.
     */
    public void init(Application application) {
        initWithFactory(application, () -> (new MmkvStore()));
    }

    /**
     * Both getters return null until this runs. The application is stored first, then passed to
     * the new store's init.
     */
    public void initWithFactory(Application application, StoreFactory factory) {
        this.application = application;
        this.store = factory.create();
        this.store.init(application);
    }

    public interface StoreFactory {
        KeyValueStore create();
    }
}
