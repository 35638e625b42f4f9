/*
 * Wraps one image input (a File, a URL string or a byte array) in an ImageSource picked by
 * initialize, and records which kind it was in mediaType. getBytes, getBitmap and getFile pass
 * through to that source and return null when no source was set. Each source decodes its bitmap
 * with BitmapUtils.decodeSampled, bounded by the shared static thumbWidth and thumbHeight. The URL
 * source downloads lazily through ShareManager's pipeline and keeps the bytes and the written file
 * in fields, so later calls reuse them.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;

import app.bitmap.util.BitmapUtils;
import app.bitmap.util.EmptyByteArray;
import app.image.source.ImageSource;
import app.share.core.ShareManager;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageMedia extends ShareMedia {

    //缩略图片宽度
    public static int thumbWidth = 768;
    //缩略图片高度
    public static int thumbHeight = 1024;

    /**
     * Stays null when initialize gets an argument that is not a File, String or byte array,
     * including null; the three getters then return null.
     */
    public ImageSource source = null;

    /**
     * These are the values getMediaType can report; 0 means initialize matched none of the three
     * input types.
     */
    public static int typeFile = 1;
    public static int typeUrl = 2;
    public static int typeBytes = 5;

    public int mediaType;

    public int getMediaType() {
        return this.mediaType;
    }

    /**
     * No url goes to ShareMedia here, so url stays "" and hasUrl is false for file images.
     */
    public ImageMedia(Context context, File file) {
        this.initialize(context, file);
    }

    /**
     * The URL is stored twice: as ShareMedia.url, so hasUrl is true when it is non-empty, and as
     * the download address for UrlImageSource.
     */
    public ImageMedia(Context context, String url) {
        super(url);
        this.initialize(context, url);
    }

    public ImageMedia(Context context, byte[] data) {
        initialize(context, data);
    }

    public byte[] getBytes() {
        if (source == null) {
            return null;
        }

        return source.getBytes();
    }

    public Bitmap getBitmap() {
        if (source == null) {
            return null;
        }
        return source.getBitmap();
    }

    public File getFile() {
        if (source == null) {
            return null;
        }
        return source.getFile();
    }

    public WeakReference<Context> contextRef;

    /**
     * Final because every constructor calls it. mediaType is reset to 0 first, so an unmatched
     * argument leaves 0 but does not clear a source set earlier.
     */
    public final void initialize(Context context, Object source) {
        // Held weakly so the media does not keep the Context reachable; the same reference object
        // is handed to UrlImageSource.
        contextRef = new WeakReference<>(context);
        this.mediaType = 0;
        if (source instanceof File) {
            this.mediaType = typeFile;
            this.source = new FileImageSource((File) source);
        } else if (source instanceof String) {
            this.mediaType = typeUrl;
            this.source = new UrlImageSource(contextRef, (String) source);
        } else if (source instanceof byte[]) {
            mediaType = typeBytes;
            this.source = new ByteArrayImageSource((byte[]) source);
        }
    }

    public static abstract class ImageSourceBase implements ImageSource {

    }

    /**
     * Keeps the caller's array as given and has no file behind it.
     */
    public static class ByteArrayImageSource extends ImageSourceBase {
        public byte[] bytes;

        public ByteArrayImageSource(byte[] source) {
            this.bytes = source;
        }

        @Override
        public File getFile() {
            return null;
        }

        @Override
        public byte[] getBytes() {
            return bytes;
        }

        @Override
        public Bitmap getBitmap() {
            return BitmapUtils.decodeSampled(getBytes(), thumbWidth, thumbHeight);
        }
    }

    /**
     * getBytes reads the file again on every call, and so does getBitmap through it; nothing is
     * cached.
     */
    public static class FileImageSource extends ImageSourceBase {

        public File file;

        public FileImageSource(File source) {
            this.file = source;
        }

        @Override
        public File getFile() {
            return this.file;
        }

        @Override
        public byte[] getBytes() {
            return BitmapUtils.readFileBytes(file);
        }

        @Override
        public Bitmap getBitmap() {
            return BitmapUtils.decodeSampled(getBytes(), thumbWidth, thumbHeight);
        }
    }

    /**
     * Downloads on first use and then serves the stored bytes and file.
     */
    public static class UrlImageSource extends ImageSourceBase {

        public String url;

        public File cachedFile;

        public byte[] cachedBytes;

        public WeakReference<Context> contextRef;

        public UrlImageSource(WeakReference<Context> contextRef, String source) {
            this.contextRef = contextRef;
            this.url = source;
        }

        @Override
        public File getFile() {
            if (cachedFile != null) {
                return cachedFile;
            }

            // getFile may start the download. The file name comes from BitmapUtils.md5 of the url.
            // A null result from a collected Context, missing data or a failed write is not
            // stored, so the next call tries again.
            byte[] data = getBytes();
            if (contextRef.get() != null && data != null) {
                String path = BitmapUtils.getFilesPath(BitmapUtils.md5(this.url));
                if (BitmapUtils.writeBytes(contextRef.get(), path, data)) {
                    cachedFile = new File(path);
                    return cachedFile;
                }
            }
            return null;
        }

        @Override
        public byte[] getBytes() {
            if (cachedBytes != null) {
                return cachedBytes;
            }
            // The fetch runs on the calling thread. A null result is not cached, so a failed
            // download is attempted again on the next call.
            if (contextRef.get() != null && cachedBytes == null) {
                cachedBytes = ShareManager.getInstance().getPipeline().fetch(contextRef.get(), this.url);
                return cachedBytes;
            }
            // Once the Context has been collected, this returns the empty array from
            // EmptyByteArray rather than null, and nothing is cached.
            return EmptyByteArray.get();
        }

        @Override
        public Bitmap getBitmap() {
            return BitmapUtils.decodeSampled(getBytes(), thumbWidth, thumbHeight);
        }
    }
}
