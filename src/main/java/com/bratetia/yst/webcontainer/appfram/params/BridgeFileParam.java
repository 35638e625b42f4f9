/*
 * Carries a file transfer request: request id, URL, headers, extra JSON values and a local file
 * path.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;

import java.util.Map;

@Keep
public class BridgeFileParam {

    public String               reqId;
    public String               url;
    public Map<String, String>  header;
    public Map<String, JsonElement> data;
    public String               filePath;
    /**
     * Defaults to FileData unless replaced.
     */
    public String               name = "FileData";
}
