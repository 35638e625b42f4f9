/*
 * Copies every Set-Cookie and Set-Cookie2 header of a network response into the WebView cookie
 * store from com.tencent.smtt.sdk, so pages loaded later see cookies set by native requests. The
 * response is returned unchanged.
 */
package app.sdk.web.bridge.handlers.network;

import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class  CookieInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse;
        Request originalRequest = chain.request();
        // The request proceeds first, because the cookies come from this response.
        originalResponse = chain.proceed(originalRequest);
        for (String name : originalResponse.headers().names()) {
            if (name == null) {
                continue;
            }
            // Both cookie header spellings are matched case-insensitively, and values(name)
            // returns every occurrence, not just the last.
            if (name.equalsIgnoreCase("Set-Cookie2") || name.equalsIgnoreCase("Set-Cookie")) {
                List<String> cookies = originalResponse.headers().values(name);
                try {
                    for (String cookie : cookies) {
                        if (TextUtils.isEmpty(cookie)) {
                            continue;
                        }
                        // Cookies are stored under the request's host alone, not its full URL.
                        CookieManager.getInstance().setCookie(originalRequest.url()
                                .host(), cookie);
                    }
                    // Flushes once per header name after its cookies are set. Any exception is
                    // swallowed, so cookie storage never fails the request itself.
                    CookieManager.getInstance().flush();
                } catch (Exception err) {
                    // donothing
                }
            }
        }

        return originalResponse;
    }

}
