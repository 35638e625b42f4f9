/*
 * Runs the request, then parses every Set-Cookie and Set-Cookie2 header in the response. Each
 * cookie is added to the shared store under the request URI, where CookieHeaderInterceptor reads
 * it for later requests. The response itself is returned unchanged.
 */
package app.network.interceptor;

import android.text.TextUtils;

import app.network.HttpClientManager;
import app.util.LogUtils;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 保存cookie
 */
public class SetCookieInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        for (String stringKey : response.headers().names()) {
            // Header names are compared without regard to case, so every spelling of either header
            // is picked up.
            if (stringKey == null || (!stringKey.equalsIgnoreCase("Set-Cookie2") && !stringKey.equalsIgnoreCase("Set-Cookie"))) {
                continue;
            }

            for (String stringCookie : response.headers().values(stringKey)) {
                if (TextUtils.isEmpty(stringCookie)) {
                    continue;
                }
                List<HttpCookie> cookies;
                // A malformed or null header value is logged and treated as holding no cookies, so
                // one bad header does not fail the call.
                try {
                    cookies = HttpCookie.parse(stringCookie);
                } catch (IllegalArgumentException e) {
                    cookies = Collections.emptyList();
                    LogUtils.logInfo("------>处理Set-Cookie异常 cookie不规范:%s",e);
                } catch (NullPointerException e) {
                    cookies = Collections.emptyList();
                    LogUtils.logInfo("------>处理Set-Cookie异常 cookie为空:%s",e);
                }
                for (HttpCookie cookie : cookies) {
                    // Store errors are caught per cookie, so the remaining cookies are still
                    // saved.
                    try {
                        HttpClientManager.getInstance().getCookieStore().add(request.url().uri(), cookie);
                    } catch (RuntimeException e) {
                        LogUtils.logInfo("------>处理Set-Cookie异常 uri异常:%s",e);
                    }
                }
            }
        }
        return response;
    }
}
