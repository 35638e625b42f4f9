/*
 * Base for share builders. It reads the resolver's media type and media object, casts the media to
 * the type-specific class, and cuts text and image data down to size limits for subclasses to use.
 * Callers must check resolveMediaType before calling a typed getter.
 */
package app.media;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import app.bitmap.util.BitmapUtils;

import java.io.File;

/**
 * Reads the media a share carries out of its MediaTypeResolver, within the limits the share SDKs
 * set (title 512 chars, description 1024, text 10240, thumbnail 64 KB, mini-program card 128 KB).
 */
public abstract class BaseShareBuilder {

    public static final int TITLE_LIMIT = 512;
    public static final int DESCRIPTION_LIMIT = 1024;
    public static final int TEXT_LIMIT = 10240;
    /**
     * 32 × 1024 = 32,768 bytes for ordinary thumbnails; the mini-program limit is 131,072 bytes
     * and the image limit 26,214,400.
     */
    public static final int THUMB_LIMIT = 32 * 1024;
    public static final int MINI_PROGRAM_THUMB_LIMIT = 128 * 1024;
    public static final int IMAGE_LIMIT = 25 * 1024 * 1024;

    public final MediaTypeResolver resolver;

    public BaseShareBuilder(MediaTypeResolver resolver) {
        this.resolver = resolver;
    }

    public int resolveMediaType() {
        return resolver.getMediaType();
    }

    /**
     * Prefix of the request's transaction id, one per media type.
     */
    public String getTransactionType() {
        // Both 2 and 3 map to "img"; any other code, including 1 or an unknown one, gives "text".
        // Example: type 32 returns "video".
        switch (resolveMediaType()) {
            case 2:
            case 3:
                return "img";
            case 4:
                return "webpage";
            case 8:
                return "miniProgram";
            case 16:
                return "music";
            case 32:
                return "video";
            case 64:
                return "file";
            default:
                return "text";
        }
    }

    /**
     * The text of a text share.
     */
    public String getText() {
        return resolver.text;
    }

    public ShareMedia getShareMedia() {
        // Each typed getter casts resolver.media and throws ClassCastException when the media is
        // another class, so choose the getter by resolveMediaType.
        return (ShareMedia) resolver.media;
    }

    public ImageMedia getImageMedia() {
        return (ImageMedia) resolver.media;
    }

    public MiniProgramMedia getMiniProgramMedia() {
        return (MiniProgramMedia) resolver.media;
    }

    public MusicMedia getMusicMedia() {
        return (MusicMedia) resolver.media;
    }

    public VideoMedia getVideoMedia() {
        return (VideoMedia) resolver.media;
    }

    public ShareMedia getFileMedia() {
        // FileMedia extends ShareMedia, so a file share is read through this getter, which is
        // typed as ShareMedia.
        return (ShareMedia) resolver.media;
    }

    /**
     * Null stays null; longer text is cut to max characters.
     */
    public String truncateText(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        // Length counts UTF-16 chars, so a character outside the basic plane counts as two; a
        // 600-char title keeps its first 512.
        return text.substring(0, max);
    }

    /**
     * Text for a text object, never null (the SDK refuses null).
     */
    public String sanitizeText(String text) {
        // Here null becomes "", whereas truncateText returns null for null.
        return text == null ? "" : truncateText(text, TEXT_LIMIT);
    }

    public String resolveTitle(ShareMedia media) {
        return truncateText(media.getTitle(), TITLE_LIMIT);
    }

    public String resolveDescription(ShareMedia media) {
        return truncateText(media.getDescription(), DESCRIPTION_LIMIT);
    }

    /**
     * The music page's address, else the media url.
     */
    public String resolveMusicUrl(MusicMedia media) {
        // Both a null and an empty music url fall back to getUrl().
        return TextUtils.isEmpty(media.getMusicUrl()) ? media.getUrl() : media.getMusicUrl();
    }

    /**
     * The media's thumbnail as PNG within the thumbnail limit; null without one.
     */
    public byte[] resolveThumbData(ShareMedia media) {
        ImageMedia thumbnail = media.getThumbnail();
        // Passes false, so the thumbnail gets the ordinary 32 KB limit; the mini-program variant
        // passes true for the 128 KB limit.
        return thumbnail == null ? null : buildThumbData(thumbnail, false);
    }

    public byte[] resolveMiniProgramThumbData(MiniProgramMedia media) {
        ImageMedia thumbnail = media.getThumbnail();
        return thumbnail == null ? null : buildThumbData(thumbnail, true);
    }

    /**
     * The image scaled down until its PNG fits the thumbnail limit (the larger mini-program limit
     * when miniProgram); null when the image can't be decoded.
     */
    public byte[] buildThumbData(ImageMedia image, boolean miniProgram) {
        Bitmap bitmap = image.getBitmap();
        return BitmapUtils.compressToLimit(bitmap, miniProgram ? MINI_PROGRAM_THUMB_LIMIT : THUMB_LIMIT);
    }

    /**
     * The image's bytes, re-encoded smaller when they pass the image limit.
     */
    public byte[] resolveImageBytes(ImageMedia image) {
        byte[] bytes = image.getBytes();
        // Only images over 25 MB are re-encoded from their decoded bitmap; smaller ones keep their
        // original bytes.
        if (BitmapUtils.getLength(bytes) > IMAGE_LIMIT) {
            return BitmapUtils.compressToLimit(image.getBitmap(), IMAGE_LIMIT);
        }
        return bytes;
    }

    public boolean hasLocalFile(ImageMedia image) {
        File file = image.getFile();
        // False both when there is no File and when the path does not exist.
        return file != null && file.exists();
    }

    /**
     * From Android 11 apps can't read each other's files by path: files go by content URI.
     */
    public boolean shouldUseFileUri() {
        // R is API 30, so API 29 and below get false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
