/*
 * Downloads the bytes behind a URL, given an Android Context.
 */
package app.image.source;

import android.content.Context;

/**
 * 图片下载器
 */
public interface ImageFetcher {

    byte[] fetch(Context context, String url);

}
