/*
 * Holds the app and web Retrofit instances for the process and turns service interfaces into
 * implementations. A setter can inject a prepared instance; otherwise the first createAppService
 * or createWebService call builds one through RetrofitFactory and keeps it. A later setter affects
 * only services created afterwards.
 */
package app.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

/**
 * Desc: Retrofit 管理器
 */
public final class RetrofitManager {

    /**
     * The holder class is loaded, and the manager created, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final RetrofitManager INSTANCE = new RetrofitManager();

        public static RetrofitManager getInstance() {
            return INSTANCE;
        }
    }

    private static final Map<String, Object> typedApiCache = new ConcurrentHashMap<>(4);

    public Retrofit appRetrofit;
    public Retrofit webRetrofit;

    public static RetrofitManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public RetrofitManager setAppRetrofit(Retrofit appRetrofit) {
        this.appRetrofit = appRetrofit;
        return this;
    }

    public <T> T createAppService(Class<T> service) {
        if (appRetrofit == null) appRetrofit = RetrofitFactory.createAppRetrofit();
        return appRetrofit.create(service);
    }

    public RetrofitManager setWebRetrofit(Retrofit webRetrofit) {
        this.webRetrofit = webRetrofit;
        return this;
    }

    public <T> T createWebService(Class<T> service) {
        if (webRetrofit == null) webRetrofit = RetrofitFactory.createWebRetrofit();
        return webRetrofit.create(service);
    }
}
