/*
 * Caches one Retrofit proxy per interface class, built on first request through the web-service
 * factory rather than the app-service one, and returns that cached LoginApi on later calls.
 */
package app.network.api;

import app.network.RetrofitManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 登录注册Api
 */
public enum LoginApiHolder {

    INSTANCE;
    public static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            service = RetrofitManager.getInstance().createWebService(clazz);
            services.put(clazz, service);
        }
        return (T) service;
    }

    public LoginApi getLoginApi() {
        return getService(LoginApi.class);
    }
}
