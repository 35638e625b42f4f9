/*
 * Describes an HTTP-style request: url, method string, string headers and a data map of arbitrary
 * values.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * description: 请求
 */
@Keep
public class BridgeRequestParam {

    public String url;
    public Map<String, String> header;
    public String method;
    public Map<String, Object> data;

}
