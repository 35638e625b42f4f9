/*
 * Builds a Cookie header for each request from the shared cookie store that SetCookieInterceptor
 * fills, looking cookies up by the request URI.
 */
package app.network.interceptor;

import app.network.HttpClientManager;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加cookie
 */
public class CookieHeaderInterceptor implements Interceptor {

    /**
     * Returns null when the store has no cookies for the URI. Otherwise it joins name=value pairs
     * with semicolons, so cookies a=1 and b=2 give "a=1;b=2". Cookies with a null name or value
     * are skipped. Only the first cookie of each name is kept, so the store's order decides
     * between duplicates.
     */
    public final String buildCookieHeader(URI uri) {
        List<HttpCookie> cookieList = HttpClientManager.getInstance().getCookieStore().get(uri);
        if (cookieList == null || cookieList.isEmpty()) {
            return null;
        }
        StringBuilder cookieHeader = new StringBuilder();
        Set<String> cookieNameSet = new HashSet<>();
        for (HttpCookie cookie : cookieList) {
            if (cookie.getName() == null || cookie.getValue() == null || cookieNameSet.contains(cookie.getName())) {
                continue;
            }
            cookieNameSet.add(cookie.getName());
            cookieHeader.append(cookie.getName()).append("=").append(cookie.getValue()).append(";");
        }
        // Strips the single trailing separator. If every cookie was skipped, the result is empty
        // and intercept adds no header.
        int lastIndexOf = cookieHeader.lastIndexOf(";");
        if (lastIndexOf != -1 && cookieHeader.length() - 1 == lastIndexOf) {
            cookieHeader.deleteCharAt(lastIndexOf);
        }
        return cookieHeader.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String cookieHeader = buildCookieHeader(request.url().uri());
        if (cookieHeader != null && cookieHeader.length() > 0) {
            builder.addHeader("Cookie", cookieHeader);
        }
        return chain.proceed(builder.build());
    }
}
