/*
 * Two-level response holder: the outer errcode and errmsg wrap DataBeanX, which has its own
 * errcode and errmsg plus a DataBean carrying checkSign, retCode, retMessage, apiVersion and
 * certToken.
 */
package com.bratetia.yst.common.network.resp;

import androidx.annotation.Keep;

@Keep
public class DabbyCertCodeResp {

    public DataBeanX data;
    public int errcode;
    public String errmsg;

    public static class DataBeanX {

        public DataBean data;
        public int errcode;
        public String errmsg;

        public static class DataBean {

            public String checkSign;
            public int retCode;
            public String retMessage;
            public String apiVersion;
            public String certToken;
        }
    }
}
