/*
 * Describes a share request: content type, target app, scene and a ShareData body whose fields
 * apply according to the type. Type, Scene and Target are annotation groups checked by lint
 * through StringDef and IntDef with SOURCE retention, so they constrain annotated code only at
 * compile time. The outer fields are private and have getters only.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class BridgeShareParam {

    private String type;
    private int    scene;
    private String target;
    private ShareData data;

    public ShareData getData() {
        return data;
    }

    public int getScene() {
        return scene;
    }

    public String getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }

    @StringDef({Type.TEXT, Type.IMAGE, Type.AUDIO, Type.VIDEO, Type.FILE, Type.MP, Type.WEBPAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String TEXT = "text";
        String IMAGE = "image";
        String AUDIO = "audio";
        String VIDEO = "video";
        String FILE = "file";
        String MP = "mp";
        String WEBPAGE = "webpage";
    }


    /**
     * Scene values overlap: QQ equals SESSION at 0 and Q_ZONE equals TIME_LINE at 1, so a scene
     * number alone cannot tell them apart without the target.
     */
    @IntDef({Scene.SESSION, Scene.TIME_LINE, Scene.FAVORITE, Scene.QQ, Scene.Q_ZONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Scene {
        int SESSION = 0;
        int TIME_LINE = 1;
        int FAVORITE = 2;
        int QQ = 0;
        int Q_ZONE = 1;
    }


    @StringDef({Target.WECHAT, Target.QQ, Target.DINGTALK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Target {
        String WECHAT   = "wechat";
        String QQ       = "qq";
        String DINGTALK = "dingtalk";
    }


    /**
     * Every ShareData field is optional; the Boolean wrappers stay null when absent, and
     * miniprogramType defaults to 0.
     */
    public static class ShareData {

        public Boolean disableForward;                   //分享到 qq 需要
        public String text;                  // 文字内容
        public String imageData;            // 图片数据 base64
        public String musicUrl;                 // 音频
        public String musicLowBandDataUrl;
        public String musicDataUrl;

        public String videoUrl;               // 视频
        public String videoLowBandUrl;

        public String fileData;
        public String description;            // 卡片描述
        public String thumbData;              // 缩略图 base64
        public String hdImageData;            // 高清图
        public String userName;                      // mp
        public String path;
        public int miniprogramType;
        public String url;                            // webpage
        public Boolean withShareTicket;               // mp
        public String flashUrl;
        public String webpageUrl;
        public String title;
    }
}
