/*
 * Holds six public fields set by a single constructor and kept from code shrinking by @Keep.
 */
package com.bratetia.yst.webcontainer.appfram.post;

import androidx.annotation.Keep;

/**
 * The video answered to the page: moafile paths of the video and its thumbnail, duration in
 * seconds, size in bytes, width and height.
 */
@Keep
public class PostVideoParam {
    public String path;
    public String thumbPath;
    public long duration;
    public long size;
    public int width;
    public int height;

    public PostVideoParam(String path, String thumbPath, long duration, long size, int width, int height) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order, with paths quoted and numbers bare: path a,
        // thumbnail b and duration 3 begin PostVideoParam{path='a', thumbPath='b', duration=3.
        return "PostVideoParam{path='" + path + "', thumbPath='" + thumbPath + "', duration=" + duration
                + ", size=" + size + ", width=" + width + ", height=" + height + '}';
    }
}
