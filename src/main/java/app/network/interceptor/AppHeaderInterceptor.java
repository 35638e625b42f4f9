/*
 * Adds identity, auth and device headers to each outgoing OkHttp request: a fresh JWT and the app
 * key from AppAuth, plus the app version, device ID, OS, network, carrier, brand and model.
 * Free-text values are URL-encoded as UTF-8 so that non-ASCII text stays valid in a header.
 */
package app.network.interceptor;

import android.os.Build;
import android.text.TextUtils;

import app.config.AppConfig;
import app.util.LogUtils;
import app.util.RomUtils;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加headers
 */
public class AppHeaderInterceptor implements Interceptor {
    public static final String userAgent = RomUtils.getUserAgent();

    /**
     * Null input, empty input and encoding errors all give an empty string rather than an
     * exception, so the header is still sent, just empty.
     */
    public final String encodeHeaderValue(String value) {
        try {
            return !TextUtils.isEmpty(value) ? URLEncoder.encode(value, "UTF-8") : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // A new token is built for every request, so each one carries its own ten-minute window.
        String jwt = AppAuth.buildJwtToken();
        String appKey = AppAuth.getAppKey();
        if (!TextUtils.isEmpty(appKey)) {
            builder.addHeader("dg-app-key",appKey);
        }
        if (!TextUtils.isEmpty(jwt)) {
            builder.addHeader("dg-app-auth", jwt);
        }
        //不在日志中输出凭据
        LogUtils.logDebug("----->jwt :%s key:%s", TextUtils.isEmpty(jwt) ? "" : "***",
            TextUtils.isEmpty(appKey) ? "" : "***");
        // addHeader appends, so a header the request already has gets a second value instead of
        // being replaced.
        builder
            .addHeader("DG-App-Id", "com.example.app")
            .addHeader("User-Agent", userAgent)
            .addHeader("DG-App-Version", encodeHeaderValue(AppConfig.appVersion))
            .addHeader("DG-DeviceID", encodeHeaderValue(AppConfig.deviceId))
            .addHeader("DG-OSVersion", "Android " + Build.VERSION.RELEASE)
            .addHeader("DG-NetworkType", encodeHeaderValue(AppConfig.networkType))
            .addHeader("DG-Carrier", encodeHeaderValue(AppConfig.carrier))
            .addHeader("DG-DeviceBrand", encodeHeaderValue(Build.BRAND))
            .addHeader("DG-DeviceModel", encodeHeaderValue(Build.MODEL));
        return chain.proceed(builder.build());
    }
}
