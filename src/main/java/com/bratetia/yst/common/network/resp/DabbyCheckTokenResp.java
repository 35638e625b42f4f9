/*
 * Response holder with errcode, errmsg and a DataBean made of flag, msg and a token.
 */
package com.bratetia.yst.common.network.resp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DabbyCheckTokenResp {

    public DataBean data;
    public int errcode;
    public String errmsg;

    public static class DataBean {

        public boolean flag;

        public String msg;

        /**
         * Read from the snake-case key ryz_access_token rather than from the field name.
         */
        @SerializedName("ryz_access_token")
        public String ryzAccessToken;
    }
}
