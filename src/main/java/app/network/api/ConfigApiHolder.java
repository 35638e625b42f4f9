/*
 * Hands out one lazily created Retrofit service per interface class, built through the app-service
 * factory and kept in a shared map, so repeat calls for ConfigApi reuse the same proxy.
 */
package app.network.api;

import app.network.RetrofitManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 可配参数Api
 */
public enum ConfigApiHolder {

    INSTANCE;
    public static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            service = RetrofitManager.getInstance().createAppService(clazz);
            services.put(clazz, service);
        }
        return (T) service;
    }

    public ConfigApi getConfigApi() {
        return getService(ConfigApi.class);
    }
}
