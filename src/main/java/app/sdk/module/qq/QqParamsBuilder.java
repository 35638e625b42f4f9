/*
 * Turns the share data behind a MediaTypeResolver into the Bundle that the QQ share call expects.
 * build picks a branch by the resolved media type and sets req_type plus the urls, texts and
 * picture for that branch. It stops early with an error entry when a required picture or link is
 * missing. localImagePath is also used by QZoneParamsBuilder to turn an ImageMedia into a file
 * path, writing the picture's bytes to disk when needed.
 */
package app.sdk.module.qq;

import android.os.Bundle;
import android.text.TextUtils;

import app.media.BaseShareBuilder;
import app.media.ImageMedia;
import app.media.MediaTypeResolver;
import app.media.MusicMedia;
import app.media.ShareMedia;
import app.bitmap.util.BitmapUtils;

import java.io.File;
import java.util.Arrays;

/**
 * The bundle of a QQ share (the QQ open SDK's keys): a local picture (req_type 5), a music card
 * (2) or a link card (1). What the data lacks is reported under "error".
 */
public class QqParamsBuilder extends BaseShareBuilder {

    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_IMAGE = 5;

    public QqParamsBuilder(MediaTypeResolver resolver) {
        super(resolver);
    }

    /**
     * appName is always set, also on the early returns. An error from the picture branch comes
     * without req_type. An error from the link branch already has req_type, and for type 16 also
     * audio_url.
     */
    public Bundle build(String appId, String appName) {
        Bundle params = new Bundle();
        params.putString("appName", appName);
        int type = resolveMediaType();
        if (type == 2 || type == 3) {
            String path = localImagePath(getImageMedia());
            if (path == null) {
                params.putString("error", "图片不存在");
            } else {
                params.putInt("req_type", TYPE_IMAGE);
                params.putString("imageLocalUrl", path);
            }
            return params;
        }
        // Data that is not ShareMedia gets a bundle holding only appName, with neither req_type
        // nor error.
        if (!(resolver.media instanceof ShareMedia)) {
            return params;
        }
        ShareMedia media = getShareMedia();
        String targetUrl = media.getUrl();
        if (type == 16) {
            MusicMedia music = getMusicMedia();
            params.putInt("req_type", TYPE_AUDIO);
            // audio_url takes the music data url and falls back to the music url when that is
            // empty.
            params.putString("audio_url", TextUtils.isEmpty(music.getMusicDataUrl()) ? music.getUrl() : music.getMusicDataUrl());
            targetUrl = resolveMusicUrl(music);
        } else {
            params.putInt("req_type", TYPE_DEFAULT);
            if (type == 32) {
                targetUrl = getVideoMedia().getVideoUrl();
            }
        }
        if (TextUtils.isEmpty(targetUrl)) {
            params.putString("error", "分享链接为空");
            return params;
        }
        params.putString("targetUrl", targetUrl);
        // An empty title falls back to appName before truncateText with a limit of 128; the
        // summary gets a limit of 512.
        params.putString("title", truncateText(TextUtils.isEmpty(media.getTitle()) ? appName : media.getTitle(), 128));
        params.putString("summary", truncateText(media.getDescription(), 512));
        ImageMedia thumbnail = media.getThumbnail();
        if (thumbnail != null) {
            // A thumbnail url is used as it is. Otherwise the thumbnail's file or bytes give a
            // local path, and when there is neither, imageUrl is left unset.
            String path = thumbnail.hasUrl() ? thumbnail.getUrl() : localImagePath(thumbnail);
            if (path != null) {
                params.putString("imageUrl", path);
            }
        }
        return params;
    }

    /**
     * The picture's local file, written to the share folder when it only has bytes.
     */
    public static String localImagePath(ImageMedia image) {
        // image must not be null, because it is read at once. An existing file is used in
        // preference to the bytes.
        File file = image.getFile();
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        }
        byte[] bytes = image.getBytes();
        if (!BitmapUtils.isNotEmpty(bytes) || BitmapUtils.getAppContext() == null) {
            return null;
        }
        // The file name comes from Arrays.hashCode of the bytes, so equal bytes map to the same
        // file, which is written again on each call.
        String path = BitmapUtils.getFilesPath("qq_" + Arrays.hashCode(bytes) + ".png");
        return BitmapUtils.writeBytes(BitmapUtils.getAppContext(), path, bytes) ? path : null;
    }
}
