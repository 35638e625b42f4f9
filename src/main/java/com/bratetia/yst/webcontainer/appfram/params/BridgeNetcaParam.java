/*
 * Pairs an action string with a Gson JsonObject of arguments whose shape the class does not check.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

@Keep
public class BridgeNetcaParam {

    private String     action;
    /**
     * Kept as a raw JsonObject, so its members are read by key where they are used.
     */
    private JsonObject data;

    public String getAction() {
        return action;
    }

    public JsonObject getData() {
        return data;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

}
