/*
 * Thin static wrappers that start PictureSelector chains for an Activity; the caller still
 * configures and starts the returned model. getVideoThumbnail reads one frame with
 * MediaMetadataRetriever and releases the retriever on every path.
 */
package app.core.base.picker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;

/**
 * The PictureSelector entry points the bridge uses: album, camera, preview, and a video's first
 * frame.
 */
public class FilePicker {

    public static PictureSelectionModel openGallery(Activity activity, int chooseMode) {
        return PictureSelector.create(activity).openGallery(chooseMode);
    }

    public static PictureSelectionModel openCamera(Activity activity, int chooseMode) {
        return PictureSelector.create(activity).openCamera(chooseMode);
    }

    public static PictureSelectionModel openPreview(Activity activity) {
        return PictureSelector.create(activity).themeStyle(R.style.picture_default_style);
    }

    /**
     * The frame nearest the start of the video, or null when the file can't be read.
     */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // An unreadable path makes setDataSource throw a RuntimeException, which is caught
            // below; getFrameAtTime can also return null on its own.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            // release has its own try, so a failure there, including the checked exception it may
            // declare, never replaces the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
