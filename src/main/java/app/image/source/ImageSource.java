/*
 * Gives one image as a Bitmap, raw bytes, or a File.
 */
package app.image.source;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageSource {

    Bitmap getBitmap();

    byte[] getBytes();

    File getFile();

}
