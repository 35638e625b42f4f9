/*
 * Adds the fields of an event subscription to the action message: an id, an event name, a raw JSON
 * post payload and a once flag. isOnceEvent reads the flag. toString leaves out post and once.
 */
package com.bratetia.yst.webcontainer.common;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;

/**
 * @desc: SubScribe data
 */
@Keep
public class DGBridgeEvent<T> extends DGBridgeAction<T> {
    private String id;
    private String name;    // event name
    private JsonElement post;    // post data
    private String once;    // 是否单次订阅 1:是

    public DGBridgeEvent() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOnce() {
        return once;
    }

    public JsonElement getPost() {
        return post;
    }

    /**
     * 是否是单次订阅事件
     * @return
     */
    public boolean isOnceEvent() {
        // Null, "0", "true" and any other text count as a repeating subscription.
        return TextUtils.equals(once, "1");
    }

    @Override
    public String toString() {
        return "DGBridgeSubscribe{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

}
