/*
 * A plain holder of four public fields, each set once by the constructor; @Keep stops code
 * shrinking from removing or renaming them.
 */
package com.bratetia.yst.webcontainer.appfram.post;

import androidx.annotation.Keep;

/**
 * One image answered to the page: moafile path, size in bytes, width and height.
 */
@Keep
public class PostImageParam {
    public String path;
    public long size;
    public int width;
    public int height;

    public PostImageParam(String path, long size, int width, int height) {
        this.path = path;
        this.size = size;
        this.width = width;
        this.height = height;
    }
}
