/*
 * Wraps event data and stores an empty Gson JsonObject in place of null, so the stored value is
 * never null.
 */
package com.bratetia.yst.webcontainer.common;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

/**
 * @desc: 事件数据
 */
@Keep
public class DGBridgeEventPost {

    private Object eventData;

    public DGBridgeEventPost(Object eventData) {
        // 如果没有data, 使用空的JsonObject
        this.eventData = eventData == null ? new JsonObject() : eventData;
    }
}
