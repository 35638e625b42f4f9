/*
 * Turns the share parameters held by BaseShareBuilder into a WXMediaMessage that the WeChat SDK
 * can send. buildMessage picks one builder from the resolved media type, and each builder fills a
 * WeChat media object plus the message title, description and thumbnail through the base class's
 * resolve helpers. Local files and images are passed either as a FileProvider content URI with
 * read access granted to WeChat or as a plain path, as shouldUseFileUri decides.
 */
package app.wechat;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.init.AppContext;
import app.media.BaseShareBuilder;
import app.media.VideoMedia;
import app.media.ImageMedia;
import app.media.MediaTypeResolver;
import app.media.MiniProgramMedia;
import app.media.MusicMedia;
import app.media.ShareMedia;
import app.bitmap.util.BitmapUtils;
import app.bitmap.util.FileTypeUtils;

import java.io.File;

/**
 * 按平台约束拼装一个 WXMediaMessage 对象供微信 SDK 发送。
 */
public class WxShareMessageBuilder extends BaseShareBuilder {

    public WxShareMessageBuilder(MediaTypeResolver shareParamResolver) {
        super(shareParamResolver);
    }

    public WXMediaMessage buildMessage() {
        WXMediaMessage message = null;
        int type = resolveMediaType();
        // Types are compared exactly: 2 or 3 give an image, 4 a webpage, 8 a mini program, 16
        // music, 32 video and 64 a file. Every other value, for example 0 or a sum such as 6,
        // falls back to plain text.
        if (2 == type || 3 == type) {
            message = buildImageMessage();
        }else if (4 == type){
            message = buildWebpageMessage();
        }else if (8 == type){
            message = buildMiniProgramMessage();
        }else if (16 == type){
            message = buildMusicMessage();
        }else if (32 == type){
            message = buildVideoMessage();
        }else if (64 == type){
            message = buildFileMessage();
        }else {
            message = buildTextMessage();
        }

        return message;
    }

    // 小程序卡片
    public final WXMediaMessage buildMiniProgramMessage() {
        MiniProgramMedia param = getMiniProgramMedia();

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = param.getUrl();               // 兼容低版本的网页链接
        miniProgramObj.userName = param.getUserName();              // 小程序的原始ID
        miniProgramObj.path = param.getPath();                    // 小程序页面路径
        miniProgramObj.miniprogramType = param.getType();    // 正式版:0，测试版:1，体验版:2
        // The boolean flag is stored as the int 1 or 0.
        miniProgramObj.disableforward = param.isDisableForward() ? 1 : 0;               // 是否禁止转发
        miniProgramObj.withShareTicket = param.isWithShareTicket();          // 是否使用带 shareTicket 的分享

        WXMediaMessage msg = new WXMediaMessage();
        msg.title = resolveTitle(param);                  // 小程序的标题
        msg.description = resolveDescription(param); // 小程序的描述
        msg.thumbData = resolveMiniProgramThumbData(param); // 小程序的缩略图
        msg.mediaObject = miniProgramObj;
        return msg;
    }

    // 音乐卡片
    public final WXMediaMessage buildMusicMessage(){
        MusicMedia param = getMusicMedia();
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = resolveMusicUrl(param); // 音乐跳转的地址
        music.musicDataUrl = param.getUrl();  // 音乐播放的地址
        // Both low-band fields are set only when their source is non-empty; otherwise they keep
        // the SDK object's defaults.
        if (!TextUtils.isEmpty(param.getVideoUrl())){
            music.musicLowBandDataUrl = param.getVideoUrl();
        }
        if (!TextUtils.isEmpty(param.getMusicLowBandDataUrl())){
            music.musicLowBandUrl = param.getMusicLowBandDataUrl();
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.title = resolveTitle(param);                  // 音乐的标题
        msg.description = resolveDescription(param); // 音乐的描述
        msg.mediaObject = music;
        msg.thumbData = resolveThumbData(param); // 音乐缩略图
        return msg;
    }

    // 文本卡片
    public final WXMediaMessage buildTextMessage() {
        // init text object
        WXTextObject textObj = new WXTextObject();
        // The text object gets the sanitized text, while the description is cut from the raw text
        // to DESCRIPTION_LIMIT.
        textObj.text = sanitizeText(getText());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = truncateText(getText(), DESCRIPTION_LIMIT);
        return msg;
    }

    // 视频卡片
    public final WXMediaMessage buildVideoMessage(){
        VideoMedia param = getVideoMedia();

        WXVideoObject video = new WXVideoObject();
        video.videoUrl = param.getVideoUrl();  // 视频的网络地址
        if (!TextUtils.isEmpty(param.getVideoLowBandUrl())){
            video.videoLowBandUrl = param.getVideoLowBandUrl(); // 视频低清晰度网络地址
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = video;
        msg.title = resolveTitle(param);                  // 视频的标题
        msg.description = resolveDescription(param); // 视频的描述
        msg.thumbData = resolveThumbData(param); // 缩略图
        return msg;
    }

    // 文件卡片
    public final WXMediaMessage buildFileMessage() {
        ShareMedia param = getFileMedia();

        WXMediaMessage msg = new WXMediaMessage();
        WXFileObject fileObject = new WXFileObject();
        FileTypeUtils.FileType fileType = FileTypeUtils.detectFileType(param.getUrl());

        String desFileName = param.getTitle();
        // The detected extension is appended only when it is missing, e.g. the title "report" with
        // a detected type becomes "report" plus that extension; a null title or an undetected type
        // keeps the title as it is.
        if (fileType != null && desFileName != null && !desFileName.endsWith(fileType.getExtension())) {
            desFileName += fileType.getExtension();
        }

        // The url is treated as a local path; if no file exists there, the file object carries
        // neither path nor data.
        File file = new File(param.getUrl());
        // 取得文件数据
        if (file.exists()) {
            // With a content URI WeChat reads the file itself; otherwise the whole file is also
            // read into memory as fileData.
            if (shouldUseFileUri()) {
                fileObject.filePath = getFileUri(file); // 分享文件路径
            } else {
                fileObject.filePath = file.toString();  // 分享文件路径
                fileObject.fileData = BitmapUtils.readFileBytes(file);   // 文件的数据
            }
        }

        msg.mediaObject = fileObject;
        msg.description = resolveDescription(param); // 文件的描述
        msg.title = desFileName; // 文件的标题
        return msg;
    }

    // 分享图片
    public final WXMediaMessage buildImageMessage() {
        ImageMedia param = getImageMedia();

        WXImageObject imageObj = new WXImageObject();
        WXMediaMessage msg = new WXMediaMessage();
        imageObj.imageData = param.getBytes();
        if (hasLocalFile(param)) {
            File file = param.getFile();
            if (shouldUseFileUri()) {
                imageObj.imagePath = getFileUri(file);
            } else {
                imageObj.imagePath = file.toString();
            }
            // When a local file is used, only its path or URI is sent and the byte data is
            // dropped.
            imageObj.imageData = null;
        }else{
            // Without a local file, the image is sent as the bytes from resolveImageBytes.
            imageObj.imageData = resolveImageBytes(param);
        }

        // The thumbnail is set in both branches, whether the image goes as a path or as bytes.
        msg.thumbData = buildThumbData(param,false);

        msg.mediaObject = imageObj;
        return msg;
    }

    // 图文链接或者轻应用
    public final WXMediaMessage buildWebpageMessage() {
        ShareMedia param = getShareMedia();
        // init webpage object
        WXWebpageObject webPage = new WXWebpageObject(param.getUrl());

        // init msg
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = resolveTitle(param);
        msg.description = resolveDescription(param);
        msg.mediaObject = webPage;

        // add thumb image
        msg.thumbData = resolveThumbData(param);
        return msg;
    }

    /**
     * Wraps a local file in a content URI under the authority package name plus ".provider", which
     * must match a FileProvider the app declares, and grants the WeChat package read access before
     * returning the URI string.
     */
    public final String getFileUri(File target) {
        Uri uri = FileProvider.getUriForFile(AppContext.getInstance().getApplication(), BitmapUtils.getPackageName() + ".provider", target);
        AppContext.getInstance().getApplication().grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

}
