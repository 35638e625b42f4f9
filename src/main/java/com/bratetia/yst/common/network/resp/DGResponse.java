/*
 * Generic response envelope: @SerializedName maps the keys data, timestamp, errcode and errmsg
 * onto these fields, with T as the payload type.
 */
package com.bratetia.yst.common.network.resp;

import com.google.gson.annotations.SerializedName;

public class DGResponse<T> {

    @SerializedName("data")
    public T data;

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("errcode")
    public int errCode;

    @SerializedName("errmsg")
    public String errMsg;

    public T getData() {
        return data;
    }

    /**
     * True only when errCode is 0; data is not checked and may still be null.
     */
    public boolean isSuccessful() {
        return errCode == DGNetworkCode.SUCCESS;
    }

}
