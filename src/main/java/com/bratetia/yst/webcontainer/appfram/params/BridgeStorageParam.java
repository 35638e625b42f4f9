/*
 * Carries a storage call's key, JSON data, scope, source, sync flag, public flag and user id, and
 * toString lists all of them.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * description: 存储
 */
@Keep
public class BridgeStorageParam {

    public String key;

    public JsonElement data;

    public Object scope;

    public String source;
    public boolean sync;
    /**
     * The JSON key is public, a Java keyword, so Gson maps it onto the field open instead.
     */
    @SerializedName("public")
    public boolean open;

    public String uid;

    @Override
    public String toString() {
        return "BridgeStorageParam{" +
                "key='" + key + '\'' +
                ", data=" + data +
                ", scope=" + scope +
                ", source='" + source + '\'' +
                ", sync=" + sync +
                ", open=" + open +
                ", uid='" + uid + '\'' +
                '}';
    }
}
