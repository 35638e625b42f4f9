package app.network;

import app.adapter.ProgressCallAdapterFactory;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Note: 创建各个服务的 Retrofit 的工厂类
 * The base URLs are read from the system properties "app.baseUrl" and "web.baseUrl" when a
 * Retrofit is created; without them the placeholder server address is used.
 */
public class RetrofitFactory {

    /**
     * 创建App Retrofit
     */
    public static Retrofit createAppRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("app.baseUrl", "https://api.example/"))
                .client(HttpClientManager.getInstance().buildAppClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ProgressCallAdapterFactory.getInstance())
                .build();
    }

    /**
     * 创建Web Retrofit
     */
    public static Retrofit createWebRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("web.baseUrl", "https://api.example/"))
                .client(HttpClientManager.getInstance().buildWebClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(PlainTextConverterFactory.create())
                .addCallAdapterFactory(ProgressCallAdapterFactory.getInstance())
                .build();
    }

    /**
     * Whether url, absolute or relative to the web base URL, goes to the host of the app or the
     * web base URL: the app's own servers, the only ones its key and token are sent to.
     */
    public static boolean isAppHost(String url) {
        HttpUrl web = HttpUrl.get(System.getProperty("web.baseUrl", "https://api.example/"));
        HttpUrl target = web.resolve(url);
        return target != null && (target.host().equals(web.host())
                || target.host().equals(HttpUrl.get(System.getProperty("app.baseUrl", "https://api.example/")).host()));
    }
}
