/*
 * Describes one bridge HTTP call as a mutable URL, method, parameter map and header map, filled
 * through chainable setters. Calling send or executeSync hands the object to AppRuntime's request
 * handler, so that handler decides how the fields are interpreted. send delivers the result
 * through the callback, while executeSync blocks and returns it.
 */
package app.sdk.web.bridge.handlers.network;

import android.text.TextUtils;

import com.bratetia.yst.webcontainer.appfram.network.DGBridgeResponse;

import app.module.base.http.HttpCallback;
import app.bridge.AppRuntime;

import java.util.HashMap;
import java.util.Map;

public class BridgeRequest {

    /**
     * setParams refills this same map instance instead of replacing it, so a reference obtained
     * from getParams sees later changes.
     */
    public Map<String, Object> params = new HashMap<>(32);
    public Map<String, String> headers = new HashMap<>();
    /**
     * Method strings are passed through unchanged. DefaultHttpClient matches them
     * case-sensitively, so a lowercase "post" is sent as GET there.
     */
    public String method = "GET";
    public String url;

    public BridgeRequest(String url) {
        this.url = url;
    }

    public static BridgeRequest of(String url, String method) {
        BridgeRequest request = new BridgeRequest(url);
        request.method = method;
        return request;
    }

    public void send(HttpCallback<DGBridgeResponse> listener) {
        // Returns without waiting; the handler later invokes the listener with the outcome.
        AppRuntime.getInstance().getRequestHandler().handleAsync(this, listener);
    }

    public DGBridgeResponse executeSync() {
        // Blocks the calling thread. DefaultHttpClient returns null here for an empty URL or an
        // I/O failure.
        return AppRuntime.getInstance().getRequestHandler().handleSync(this);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public BridgeRequest setParams(Map<String, Object> params) {
        // Clearing comes first, so passing null or an empty map leaves no parameters at all.
        this.params.clear();
        if (params != null && !params.isEmpty()) {
            this.params.putAll(params);
        }
        return this;
    }

    public BridgeRequest addHeaders(Map<String, String> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                // Entries with an empty key or an empty value are dropped. Kept entries overwrite
                // existing keys, unlike addHeader.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                this.headers.put(key, headers.get(key));
            }
        }

        return this;
    }

    public BridgeRequest addHeader(String key, String value) {
        // An existing key is never replaced, so addHeader("A", "1") followed by addHeader("A",
        // "2") keeps "1". Empty values are accepted; only null is rejected.
        if (!TextUtils.isEmpty(key) && value != null && !this.headers.containsKey(key)) {
            this.headers.put(key, value);
        }
        return this;
    }
}
