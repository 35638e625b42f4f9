/*
 * Base for all share payloads: it holds a url, a title, a description and an optional thumbnail
 * image, and defaults the strings to "".
 */
package app.media;

import android.text.TextUtils;

import app.image.source.Loadable;

public abstract class ShareMedia implements Loadable {

    public String url = "";

    public String title = "";

    public String description = "";

    public ImageMedia thumbnail;

    /**
     * A null argument replaces the "" default, and hasUrl then reports false.
     */
    public ShareMedia(String url) {
        this.url = url;
    }

    public ShareMedia() {
    }

    /**
     * False for both null and "", since TextUtils.isEmpty treats them alike.
     */
    public boolean hasUrl() {
        return !TextUtils.isEmpty(this.url);
    }

    public ImageMedia getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(ImageMedia thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

}
