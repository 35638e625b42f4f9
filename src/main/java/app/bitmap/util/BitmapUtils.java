/*
 * Bundles bitmap, file, dialog and package helpers around a shared static application context that
 * callers must store through setAppContext before using getFilesDir or getFilesPath. Size limiting
 * runs compressBitmapToSize, which encodes to PNG and rescales until the bytes fit, and
 * compressToLimit then re-encodes that result. Sampled decoding first reads only the image bounds,
 * feeds them to calcScale and then decodes with the resulting sample size. Most helpers swallow
 * exceptions and return null, false, zero or an empty string instead of throwing.
 */
package app.bitmap.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class BitmapUtils {
    /**
     * Shared by the package and storage helpers and null until setAppContext runs. getPackageName
     * and isAppInstalled tolerate null, but getFilesDir does not.
     */
    public static Context appContext;

    public static boolean isNotEmpty(byte[] data) {
        return data != null && data.length > 0;
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        return compressToPng(bitmap, false);
    }

    /**
     * Returns null for a null or recycled bitmap. When recycle is true the bitmap is recycled only
     * after compress has written every byte to the stream, so the returned array is still
     * complete.
     */
    public static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
        byte[] thumb = null;
        if (bitmap != null && (!bitmap.isRecycled())) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            if (recycle) {
                bitmap.recycle();
            }
            thumb = bos.toByteArray();
            closeQuietly(bos);
        }
        return thumb;
    }

    /**
     * 带采样的解码
     */
    public static Bitmap decodeSampled(byte[] data, int targetWidth, int targetHeight) {
        Bitmap bitmap = null;
        if (isNotEmpty(data)) {
            // Any exception while decoding is swallowed and leaves the result null.
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only pass fills outWidth and outHeight without allocating pixels, so
                // the sample size can be picked before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                float scale = calcScale(options.outWidth, options.outHeight, targetWidth, targetHeight);
                // calcScale gives -1 when the image already fits, so sample stays non-positive and
                // the default is kept. For 4000x3000 into 1000x1000 the scale is 4.0, and each
                // side is decoded at a quarter. Truncation turns 1.5 into 1, which means no
                // reduction.
                int sample = (int) scale;
                if (sample > 0) {
                    options.inSampleSize = sample;
                }
                // Must be reset, because with bounds-only decoding still on the second decode
                // would again return no bitmap.
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }

    public static byte[] compressToLimit(Bitmap bitmap, long maxSize) {
        Bitmap scaled = compressBitmapToSize(bitmap, maxSize);
        if (scaled != null) {
            return toPngBytes(scaled);
        }
        return null;
    }

    public static void copyFile(String srcPath, String targetPath) {
        File srcFile = new File(srcPath);
        // Does nothing when the source is missing or is not a regular file. Otherwise the target
        // is created or overwritten.
        if (srcFile.isFile()) {
            File targetFile = new File(targetPath);
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(srcFile);
                fos = new FileOutputStream(targetFile);
                byte[] temp = new byte[2048];
                int n = 0;
                while ((n = fis.read(temp)) != -1) {
                    fos.write(temp, 0, n);
                }
            } catch (Exception e) {
                // A failed copy removes the partly written target so no truncated file is left at
                // that path.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
            } finally {
                closeQuietly(fis);
                closeQuietly(fos);
            }
        }
    }

    public static File ensureDir(String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Gives null when the path still is not a directory, for example when mkdirs failed or a
        // plain file already has that name.
        return (folder.exists() && folder.isDirectory()) ? folder : null;
    }

    public static byte[] readFileBytes(File file) {
        byte[] result = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int n = 0;
            while ((n = fis.read(temp)) != -1) {
                bos.write(temp, 0, n);
            }
            result = bos.toByteArray();
        } catch (IOException e) {
            // On a read failure the result stays null rather than holding a partial array.
            LogUtils.logThrowable(e);
        } finally {
            closeQuietly(fis);
            closeQuietly(bos);
        }
        return result;
    }

    public static int getFileSize(File file) {
        int size = 0;
        if (file != null) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The size comes from available() on a freshly opened stream, as an int. A null
                // file or any failure gives 0.
                size = fis.available();
            } catch (Throwable throwable) {
                size = 0;
            } finally {
                closeQuietly(fis);
            }
        }
        return size;
    }

    public static int getLength(byte[] data) {
        return data != null ? data.length : 0;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getSdCardDir() {
        // The path is returned even if creating the directory failed.
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "digitalShare";
            ensureDir(dir);
            return dir;
        }
        return null;
    }

    public static String getSdCardPath(String fileName) {
        final String sdDir = getSdCardDir();
        // Null when external storage is not mounted, because getSdCardDir then returns null.
        return sdDir != null ? (sdDir + File.separator + fileName) : null;
    }

    public static String getPackageName() {
        return appContext == null ? "" : appContext.getPackageName();
    }

    /**
     * Returns -1 when the source fits inside the target in both dimensions. Otherwise it returns
     * the larger of the two ratios, so the tighter dimension decides. For 1200x600 into 800x800,
     * the ratios 1.5 and 0.75 give 1.5.
     */
    public static float calcScale(float srcWidth, float srcHeight, float targetWidth, float targetHeight) {
        float scale = -1;
        final boolean exactWidth = srcWidth <= targetWidth;
        final boolean exactHeight = srcHeight <= targetHeight;
        if (!(exactWidth && exactHeight)) {
            final float widthScale = srcWidth / targetWidth;
            final float heightScale = srcHeight / targetHeight;
            scale = Math.max(widthScale, heightScale);
        }
        return scale;
    }

    public static String getFilesDir() {
        // Throws if appContext was never set. The fixed subdirectory is created on demand, and the
        // path is returned even when creation fails.
        String dir = appContext.getFilesDir().getAbsolutePath() + File.separator + "digitalShare";
        BitmapUtils.ensureDir(dir);
        return dir;
    }

    public static String getFilesPath(String fileName) {
        final String filesDir = getFilesDir();
        return filesDir != null ? (filesDir + File.separator + fileName) : null;
    }

    public static Bitmap compressBitmapToSize(Bitmap bitmap, double maxByteSize) {
        Bitmap destBitmap = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            byte[] thumb = compressToPng(bitmap, false);
            float size = thumb.length;
            double originSize = size;
            // Each round shrinks both sides by the square root of the overshoot, aiming the pixel
            // count, and so roughly the PNG size, at the limit. For example, 400000 bytes against
            // 100000 gives scale 4, so width and height are halved. The loop repeats from the
            // shrunk bitmap until the encoded size is at most maxByteSize.
            while (size > maxByteSize) {
                double scale = size / maxByteSize;
                double newWidth = bitmap.getWidth() * 1.0 / Math.sqrt(scale);
                double newHeight = bitmap.getHeight() * 1.0 / Math.sqrt(scale);
                bitmap = scaleBitmap(bitmap, newWidth, newHeight);
                thumb = compressToPng(bitmap, false);
                size = thumb.length;
            }
            // When the first encoding already fits, the input bitmap itself is returned.
            destBitmap = bitmap;
            LogUtils.log(String.format("实际大小%s，最后大小%s", originSize, size));
        }
        return destBitmap;
    }

    /**
     * 按指定宽高缩放图片
     *
     * @param bitmap    原图片
     * @param newWidth  新图片的宽度
     * @param newHeight 新图片的高度
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null) {
            return null;
        }
        // A recycled bitmap or a non-positive target size gives null.
        if (bitmap.isRecycled() || newWidth <= 0.0 || newHeight <= 0.0) {
            return null;
        }
        float oldWidth = bitmap.getWidth();
        float oldHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Separate x and y factors let the aspect ratio change, and the filter flag smooths the
        // resampling.
        matrix.postScale((float) newWidth / oldWidth, (float) newHeight / oldHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) oldWidth, (int) oldHeight, matrix, true);
    }

    public static boolean isAppInstalled(String packageName) {
        if (appContext == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which leaves packageInfo null and
            // the result false.
            packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static String md5(String str) {

        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            instance.reset();
            // The bytes come from the platform default charset.
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            sb.setLength(0);
            for (byte b : digest) {
                // Each byte is masked to 0..255 and padded to two hex digits, so the result is
                // always 32 lowercase characters.
                int ib = b & 0xFF;
                if (ib < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(ib));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null) {
                // Only a showing dialog is dismissed, and any exception is handed to logThrowable
                // instead of propagating.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public static void showDialog(Dialog dialog) {
        try {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public static boolean writeBytes(Context context, String path, byte[] data) {
        // Requires a non-empty path, non-null data and a non-null context, though the context is
        // not otherwise used. An existing file at the path is overwritten.
        if (!TextUtils.isEmpty(path) && data != null && context != null){
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                fos.write(data);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                closeQuietly(fos);
            }
        }
        return false;
    }

    public static void setAppContext(Context appContext) {
        BitmapUtils.appContext = appContext;
    }
}
