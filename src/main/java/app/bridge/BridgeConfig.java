/*
 * Bundle of the three bridge services that AppRuntime.init and WebEnvironment.init consume.
 * BridgeConfigBuilder fills it with the default data cache store, HTTP client and user identity
 * implementations.
 */
package app.bridge;

import app.bridge.api.AuthProvider;
import app.bridge.api.BridgeHandler;
import app.bridge.api.NativeApi;
import app.sdk.web.bridge.handlers.identity.UserIdentity;
import storage.cache.DataCacheStore;
import app.sdk.web.bridge.handlers.network.DefaultHttpClient;
import app.config.AppConfig;

public class BridgeConfig {

    /**
     * Built once at class load from AppConfig's version name and version code.
     */
    public static final String USER_AGENT = String.format("DGBridge/1.0.0 %s/%s(%s) MOA/4.0.0", "WQT", AppConfig.VERSION_NAME, AppConfig.VERSION_CODE);
    public NativeApi dataStore;
    public BridgeHandler requestHandler;
    public AuthProvider authProvider;

    public BridgeConfig() {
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

    public static class BridgeConfigBuilder {
        public final BridgeConfig bridge;

        public BridgeConfigBuilder() {
            this.bridge = new BridgeConfig();
            this.bridge.dataStore = new DataCacheStore();
            this.bridge.requestHandler = new DefaultHttpClient();
            this.bridge.authProvider = new UserIdentity();
        }

        /**
         * Returns the instance made in the constructor, so repeated build calls share one config
         * object.
         */
        public BridgeConfig build() {
            return this.bridge;
        }
    }

}
