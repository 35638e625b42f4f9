/*
 * File helpers that report failure by returning quietly, or with null, false or an empty string,
 * instead of throwing. copyFile, saveBitmap and ensureFile build on createFileIfAbsent and
 * closeQuietly. readAssetFile hands its stream to readStream, which takes ownership and closes it.
 * Paths are strings tested with TextUtils, so null and empty are treated alike.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Only static methods; nothing is kept between calls.
 */
public class FileUtils {

    /**
     * Closes only Closeable objects; null and anything else are ignored, and IOException is
     * swallowed.
     */
    public static void closeQuietly(Object obj) {
        try {
            if (obj instanceof Closeable) {
                ((Closeable) obj).close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Unlike closeQuietly, any Throwable from close is caught and printed.
     */
    public static void closeStream(final Closeable stream) {
        if(stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns nothing, so a caller cannot tell a skip or a failure from a success and has to check
     * the target afterwards.
     */
    public static void copyFile(String srcPath, String targetPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(targetPath)) {
            return;
        }
        // The same path is skipped because opening the output would truncate the source before it
        // is read.
        if (TextUtils.equals(srcPath, targetPath)) {
            return;
        }
        File file = new File(srcPath);
        if (!file.isFile()) {
            return;
        }
        File targetFile = new File(targetPath);
        FileInputStream is = null;
        FileOutputStream fos = null;
        try {
            is = new FileInputStream(file);
            // Creates or truncates the target; a missing parent directory throws here and lands in
            // the catch.
            fos = new FileOutputStream(targetFile);
            int len = -1;
            // Copies in 2048-byte chunks: a 5000-byte file takes writes of 2048, 2048 and 904
            // bytes.
            byte[] buffer = new byte[2048];

            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // A failed copy deletes the target so no partial file remains.
            if (targetFile.exists())
                targetFile.delete();
        } finally {
            // Both closes run even when opening failed, since closeQuietly ignores null.
            closeQuietly(is);
            closeQuietly(fos);
        }
    }

    /**
     * Returns null when the path is an existing file or the directories cannot be made.
     */
    public static File getOrCreateDir(String path) {
        File file = new File(path);
        if(!file.exists()) {
            // The result of mkdirs is not used; the checks below decide what is returned.
            file.mkdirs();
        }
        return (file != null && file.exists() && file.isDirectory()) ? file : null;
    }

    /**
     * Creates missing parent directories first; returns null for an empty path, a directory, or
     * any failure.
     */
    public static File createFileIfAbsent(String path) {
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        File result = null;
        try {
            File src = new File(path);
            if (!src.exists()) {
                File pf = src.getParentFile();
                if(!pf.exists()) {
                    pf.mkdirs();
                }
                // createNewFile returns false when the file appeared in the meantime, and the
                // exists check below still accepts that file.
                src.createNewFile();
            }
            if (src.exists() && src.isFile()) {
                result = src;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * True only when src ends up as a regular file, creating it if absent.
     */
    public static boolean ensureFile(File src) {
        if(src == null) {
            return false;
        }
        // src is replaced by the created file, or by null when creation failed.
        if(!src.exists()) {
            // try create
            src = FileUtils.createFileIfAbsent(src.getAbsolutePath());
        }
        if(src == null) {
            return false;
        }
        return (src.exists() && src.isFile());
    }

    public static String getFileName(String src) {
        if(!TextUtils.isEmpty(src)) {
            // Text after the last slash: "a/b.txt" gives "b.txt", "a/" gives an empty string, no
            // slash gives null.
            int pos = src.lastIndexOf("/");
            if(src.length() > pos && pos >= 0) {
                return src.substring(pos + 1);
            }
        }
        return null;
    }

    // 包括.
    public static String getFileExtension(String src) {
        if(!TextUtils.isEmpty(src)) {
            // The last dot wins: "b.tar.gz" gives ".gz"; no dot gives null.
            int pos = src.lastIndexOf(".");
            if(src.length() > pos && pos >= 0) {
                return src.substring(pos);
            }
        }
        return null;
    }

    /**
     * Null, a missing path or a directory gives false.
     */
    public static boolean isFile(String filePath) {
        if(filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return (file != null && file.exists() && file.isFile());
    }

    public static boolean isExternalStorageMounted() {
        try {
            // Only the fully mounted state counts, so storage mounted read-only returns false.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null for bad arguments, but an empty string when the asset cannot be opened.
     */
    public static String readAssetFile(Context context, String assetFileName) {
        if(context == null || TextUtils.isEmpty(assetFileName)) {
            return null;
        }
        try {
            InputStream is = context.getAssets().open(assetFileName);
            // readStream closes the asset stream, also when reading fails.
            return readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Always closes is, so callers must not reuse it; decodes with the platform default charset
     * and returns an empty string on a read error.
     */
    public static String readStream(InputStream is) {
        BufferedReader reader = null;
        try {
            // available() only sets the builder's starting size; the loop reads to the end
            // whatever it returns.
            StringBuilder sb = new StringBuilder(is.available() + 10);
            reader = new BufferedReader(new InputStreamReader(is));

            char[] buffer = new char[4096];
            int length;

            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, length);
            }

            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    // Closing the reader also closes is. The separate close of is below covers a
                    // reader that was never created.
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return "";
    }

    public static File saveBitmap(Bitmap bmp, String path) {
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        File f = null;
        BufferedOutputStream bos = null;
        try {
            // A null from createFileIfAbsent makes the FileOutputStream constructor throw, and the
            // catch turns that into a null result.
            f = createFileIfAbsent(path);
            bos = new BufferedOutputStream(new FileOutputStream(f));
            // Always writes JPEG at quality 100, whatever the path's extension.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            String errString = "save bitmap to File " + path + " error";
            // Any failure, including a null bmp, makes the method return null.
            f = null;
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
        }
        return f;
    }

}
