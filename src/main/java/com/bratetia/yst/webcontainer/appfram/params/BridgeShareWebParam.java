/*
 * Describes a web share: a scene string taken from Scene and a ShareEntity with title,
 * description, icon, url and an optional mini-program entry.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BridgeShareWebParam {

    /**
     * scene : QQ 分享QQ QZone 分享QQ空间  WXSession 微信分享好友  WXTimeline 微信分享朋友圈
     */

    public String scene;

    public ShareEntity data;

    /**
     * 内容
     */
    public static class ShareEntity {

        public String title;
        public String desc;
        public String icon;
        public String url;
        public MinAppEntity xcxMsg;


    }

    /**
     * 分享的目的地
     */
    public interface Scene {
        String QQ = "QQ";
        String WX_SESSION = "WXSession";
        String WX_TIME_LINE = "WXTimeline";
        String Q_ZONE = "QZone";
    }


    /**
     * 分享小程序
     */
    public static class MinAppEntity {

        //路径
        public String path;

        /**
         * Gson maps the JSON key xcx_id to this field; renaming the field keeps the mapping, but
         * changing the annotation value breaks it.
         */
        @SerializedName("xcx_id")
        public String xcxId;

        //类型
        public int type;

    }
}
