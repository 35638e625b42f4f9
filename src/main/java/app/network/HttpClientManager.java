/*
 * Keeps one app-wide registry of OkHttp interceptors grouped by tag, builds clients from it, and
 * holds one persistent cookie store. Callers register interceptors under "APP", "WEB" or "ALL"
 * first, then build. buildClient adds the tag's own interceptors as application interceptors and
 * the "ALL" list as network interceptors, with 60-second connect, write and read timeouts. A
 * client gets only the interceptors registered before it is built.
 */
package app.network;

import app.http.cookie.PersistentCookieStore;
import app.init.AppContext;

import java.net.CookieStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Note:OkHttpClient是应用级的实例，统一管理
 *
 */

public final class HttpClientManager {

    /**
     * Maps each tag to its interceptor list. A list keeps insertion order, which becomes the order
     * its interceptors run in, and an interceptor added twice runs twice.
     */
    public final Map<String, List<Interceptor>> interceptorMap;

    public final CookieStore cookieStore;

    public static class InstanceHolder {

        public static HttpClientManager getInstance() {
            return INSTANCE;
        }

        public static final HttpClientManager INSTANCE = new HttpClientManager();
    }

    /**
     * AppContext must already hold the application, because the cookie store is built from it when
     * the singleton is first reached.
     */
    public HttpClientManager() {
        interceptorMap = new HashMap<>();
        cookieStore = new PersistentCookieStore(AppContext.getInstance().getApplication());
    }

    /**
     * 静态内部类单例
     */
    public static HttpClientManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * app 统一添加拦截器
     */
    public void addInterceptor(Interceptor... interceptors) {
        addInterceptorForTag("APP", interceptors);
    }

    public void addNetworkInterceptor(Interceptor... interceptors) {
        addInterceptorForTag("ALL", interceptors);
    }

    /**
     * Creates the tag's list even when no interceptors are passed, so a null or empty call just
     * leaves an empty list.
     */
    public void addInterceptorForTag(String tag, Interceptor... interceptors) {
        List<Interceptor> interceptorList = interceptorMap.get(tag);
        if (interceptorList == null) {
            interceptorList = new ArrayList<>();
            interceptorMap.put(tag, interceptorList);
        }
        if (interceptors != null && interceptors.length > 0) {
            interceptorList.addAll(Arrays.asList(interceptors));
        }
    }

    /**
     * 添加一些默认拦截器
     */
    public void addDefaultInterceptor(Interceptor... interceptors) {
        addInterceptorForTag("WEB", interceptors);
    }

    /**
     * 返回应用统一 OkHttpClient 供外部 Retrofit 等使用
     */

    public OkHttpClient buildAppClient() {
        return buildClient("APP");
    }

    /**
     * 按tag构建OkHttpClient，并加上通用("ALL")网络拦截器
     */
    public OkHttpClient buildClient(String tag) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS);
        // A tag with no list, or an empty one, adds nothing, giving a client with only the
        // timeouts and the "ALL" network interceptors.
        List<Interceptor> interceptors = interceptorMap.get(tag);
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        interceptors = interceptorMap.get("ALL");
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        return builder.build();
    }

    /**
     * 返回用于访问web资源的 OkHttpClient
     */

    public OkHttpClient buildWebClient() {
        return buildClient("WEB");
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public void clearCookies() {
        if (cookieStore != null) {
            cookieStore.removeAll();
        }
    }
}
