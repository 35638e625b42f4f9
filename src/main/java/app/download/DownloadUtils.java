/*
 * Helpers for downloads: reading a file name from a response's Content-Disposition header,
 * checking a method's annotations for a given type, and writing a response body to disk through a
 * temporary file that is renamed into place.
 */
package app.download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.URLDecoder;

import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Response;

public class DownloadUtils {
    public static String getFileName(Response<?> response) {
        String fileName = response.headers().get("Content-Disposition");
        if (TextUtils.isEmpty(fileName)) {
            fileName = response.headers().get("content-disposition");
        }
        if (fileName != null && !TextUtils.isEmpty(fileName)) {
            // Keeps the text after filename=, without quotes; for example, attachment;
            // filename="a%20b.zip" becomes a%20b.zip. A header without filename= passes through
            // whole.
            fileName = fileName.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1");
            if (!TextUtils.isEmpty(fileName)) {
                try {
                    String newFileName = URLDecoder.decode(fileName, "UTF-8");
                    // The decoded form, here a b.zip, is used only if it has no slash.
                    if (newFileName != null && !newFileName.contains("/")) {
                        fileName = newFileName;
                    }
                } catch (Exception ignored) {
                }

                // Both separators are replaced, so the result holds no path separator.
                fileName = fileName.replace("/", "_").replace("\\", "_");
            }
            return fileName;
        } else {
            return null;
        }
    }

    /**
     * Matches by isInstance, so an empty array gives false.
     */
    public static boolean hasAnnotation(Annotation[] annotations, Class<? extends Annotation> annotation) {
        for (Annotation candidate : annotations) {
            if (annotation.isInstance(candidate)) {
                return true;
            }
        }

        return false;
    }

    public static File writeToFile(ResponseBody body, String filePath) throws IOException {
        File file = new File(filePath);
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete file:" + file.getPath());
        }
        // Bytes go to name.tmp first, and the target path only appears once the copy has finished
        // and the rename has succeeded.
        File tmpFile = new File(file.getPath() + ".tmp");
        if (tmpFile.exists() && !tmpFile.delete()) {
            throw new IOException("failed to delete tmp file:" + tmpFile.getPath());
        }
        InputStream is = body.byteStream();
        FileOutputStream fos = null;
        try {
            if (!tmpFile.createNewFile()) {
                throw new IOException("failed to create file:" + tmpFile.getPath());
            }
            fos = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[8096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            if (!tmpFile.renameTo(file)) {
                throw new IOException("failed to rename file:" + tmpFile.getPath());
            }
        } catch (IOException e) {
            // Rethrown with the message only, so the original stack trace is not kept.
            throw new IOException(e.getMessage());
        } finally {
            Util.closeQuietly(fos);
        }
        return file;
    }
}
