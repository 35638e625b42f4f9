/*
 * Process-wide singleton that holds the application context and the data store, request handler
 * and auth provider that init copies from a BridgeConfig. Until init runs, these getters return
 * null. The cache database manager is instead created lazily on first request, using whatever
 * appContext holds at that moment.
 */
package app.bridge;

import android.annotation.SuppressLint;
import android.content.Context;

import app.bridge.api.AuthProvider;
import app.bridge.api.BridgeHandler;
import app.bridge.api.NativeApi;
import storage.cache.CacheDatabaseManager;

@SuppressLint("StaticFieldLeak")
public class AppRuntime {

    public Context appContext;
    public NativeApi dataStore;
    public BridgeHandler requestHandler;
    public AuthProvider authProvider;
    public CacheDatabaseManager cacheDatabaseManager;

    public Context getContext() {
        return appContext;
    }

    public static AppRuntime getInstance() {
        return RuntimeHolder.getInstance();
    }

    public BridgeHandler getRequestHandler() {
        return requestHandler;
    }

    public NativeApi getDataStore() {
        return dataStore;
    }

    public AuthProvider getAuthProvider() {
        return authProvider;
    }

    /**
     * Created with appContext as it is on the first call, so a call before init passes a null
     * context.
     */
    public CacheDatabaseManager getCacheDatabaseManager() {
        if (cacheDatabaseManager == null) {
            cacheDatabaseManager = new CacheDatabaseManager(appContext);
        }
        return cacheDatabaseManager;
    }

    public void init(Context context, BridgeConfig bridge) {
        appContext = context;
        dataStore = bridge.getDataStore();
        requestHandler = bridge.getRequestHandler();
        authProvider = bridge.getAuthProvider();
    }

    public static final class RuntimeHolder {
        public static final AppRuntime INSTANCE = new AppRuntime();

        public static AppRuntime getInstance() {
            return INSTANCE;
        }
    }

}
