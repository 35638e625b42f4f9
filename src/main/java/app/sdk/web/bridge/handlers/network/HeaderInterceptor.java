/*
 * Adds a fixed set of DG- request headers to each outgoing request, carrying the app id, app
 * version, device id, OS version, network type, carrier, brand and model. A User-Agent is added
 * only when the request has none. Most values are URL-encoded, and the user agent string is
 * computed once for the whole process.
 */
package app.sdk.web.bridge.handlers.network;

import android.os.Build;
import android.text.TextUtils;

import app.util.RomUtils;
import app.config.AppConfig;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    /**
     * Computed once at class initialization and shared by every interceptor instance.
     */
    public static final String userAgent = RomUtils.getUserAgent();

    /**
     * Null or empty input gives "", as does an encoding exception. Encoding keeps header values
     * ASCII, for example "Pixel 7" becomes "Pixel+7", since OkHttp rejects some non-ASCII header
     * characters.
     */
    public final String urlEncode(String data) {
        try {
            return TextUtils.isEmpty(data) ? "" : URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Set<String> headerNames = request.headers().names();
        // addHeader appends, so a request that already has one of these names ends up carrying
        // both values. DG-OSVersion is the one value sent without encoding.
        final Request.Builder reqBuilder = request.newBuilder()
                .addHeader("DG-App-Id", "YOUR_APP_ID")
                .addHeader("DG-App-Version", urlEncode(AppConfig.appVersion))
                .addHeader("DG-DeviceID", urlEncode(AppConfig.deviceId))
                .addHeader("DG-OSVersion", "Android " + Build.VERSION.RELEASE)
                .addHeader("DG-NetworkType", urlEncode(AppConfig.networkType))
                .addHeader("DG-Carrier", urlEncode(AppConfig.carrier))
                .addHeader("DG-DeviceBrand", urlEncode(Build.BRAND))
                .addHeader("DG-DeviceModel", urlEncode(Build.MODEL));
        // OkHttp's names() set compares case-insensitively, so a caller's "user-agent" header also
        // blocks the default.
        if (!headerNames.contains("User-Agent")) {
            reqBuilder.addHeader("User-Agent", userAgent);
        }
        return chain.proceed(reqBuilder.build());
    }
}
