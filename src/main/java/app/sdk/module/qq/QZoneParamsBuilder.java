/*
 * Builds the Bundle for a Qzone share from the data behind a MediaTypeResolver. isPublish picks
 * the branch from the resolved type. build then fills either the mood keys or the image-text keys,
 * and always ends by putting imageUrl as a list that may be empty.
 */
package app.sdk.module.qq;

import android.os.Bundle;
import android.text.TextUtils;

import app.media.BaseShareBuilder;
import app.media.ImageMedia;
import app.media.MediaTypeResolver;
import app.media.ShareMedia;

import java.util.ArrayList;

/**
 * The bundle of a Qzone share (the QQ open SDK's keys). Text and pictures are published as a mood
 * (req_type 3, local pictures); links, music and video go as an image-text share (req_type 1).
 */
public class QZoneParamsBuilder extends BaseShareBuilder {

    public static final int TYPE_IMAGE_TEXT = 1;
    public static final int TYPE_PUBLISH_MOOD = 3;

    public QZoneParamsBuilder(MediaTypeResolver resolver) {
        super(resolver);
    }

    public boolean isPublish() {
        int type = resolveMediaType();
        // Types 1, 2 and 3 take the mood branch in build. Any other type goes to the image-text
        // branch, but only when the data is ShareMedia.
        return type == 1 || type == 2 || type == 3;
    }

    public Bundle build() {
        Bundle params = new Bundle();
        int type = resolveMediaType();
        ArrayList<String> images = new ArrayList<>();
        if (isPublish()) {
            params.putInt("req_type", TYPE_PUBLISH_MOOD);
            if (!TextUtils.isEmpty(getText())) {
                params.putString("summary", getText());
            }
            // Type 1 publishes the text alone. Types 2 and 3 add the picture's local path; a
            // picture with neither a file nor bytes is left out without an error.
            if (type != 1) {
                String path = QqParamsBuilder.localImagePath(getImageMedia());
                if (path != null) {
                    images.add(path);
                }
            }
        } else if (resolver.media instanceof ShareMedia) {
            ShareMedia media = getShareMedia();
            params.putInt("req_type", TYPE_IMAGE_TEXT);
            params.putString("title", truncateText(media.getTitle(), 200));
            params.putString("summary", truncateText(media.getDescription(), 600));
            // Type 32 links to the video url, type 16 to the result of resolveMusicUrl, and any
            // other type to the share's own url.
            params.putString("targetUrl", type == 32 ? getVideoMedia().getVideoUrl()
                    : type == 16 ? resolveMusicUrl(getMusicMedia()) : media.getUrl());
            ImageMedia thumbnail = media.getThumbnail();
            // A thumbnail url is preferred to a local copy, and the list never holds more than one
            // picture.
            if (thumbnail != null && thumbnail.hasUrl()) {
                images.add(thumbnail.getUrl());
            } else if (thumbnail != null) {
                String path = QqParamsBuilder.localImagePath(thumbnail);
                if (path != null) {
                    images.add(path);
                }
            }
        }
        params.putStringArrayList("imageUrl", images);
        return params;
    }
}
