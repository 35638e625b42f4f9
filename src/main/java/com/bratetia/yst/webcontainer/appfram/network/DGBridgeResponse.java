/*
 * Bundles a response body, status code and header map; the constructor only stores the three
 * values in public, mutable fields.
 */
package com.bratetia.yst.webcontainer.appfram.network;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class DGBridgeResponse {

    /**
     * 网络请求响应数据
     */
    public Object  data;

    /**
     * 网络请求状态码
     */
    public int statusCode;

    public Map<String, Object> header;

    public DGBridgeResponse(Object data, int statusCode, Map<String, Object> header) {
        this.data = data;
        this.statusCode = statusCode;
        this.header = header;
    }
}
