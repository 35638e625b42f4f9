/*
 * Fetches an image by ignoring the Context and calling downloadBytes, which opens an
 * HttpURLConnection and reads the whole response body into memory. A 301 response is followed by
 * calling itself again, and any exception ends in null.
 */
package app.share.core;

import android.content.Context;
import android.text.TextUtils;

import app.bitmap.util.BitmapUtils;
import app.bitmap.util.EmptyByteArray;
import app.image.source.ImageFetcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlImageFetcher implements ImageFetcher {

    @Override
    public byte[] fetch(Context context, String url) {
        return downloadBytes(url);
    }

    /**
     * Get the body of an URL.
     *
     * @param url The URL to get content from
     * @return The content.
     */
    public static byte[] downloadBytes(String url) {
        // Null or "" gives null before any connection is opened.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ByteArrayOutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            outputStream = new ByteArrayOutputStream();
            inputStream = null;

            URL urlObj = new URL(url);
            HttpURLConnection httpConn = (HttpURLConnection) urlObj.openConnection();
            httpConn.setInstanceFollowRedirects(true);
            int responseCode = httpConn.getResponseCode();
            // A 301 that is still here is followed by recursion on Location. A Location equal to
            // url gives the empty array, which stops a self-loop. A missing Location goes back
            // through the empty-url check and gives null.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM) {//301
                String redirectUrl = httpConn.getHeaderField("Location");
                return TextUtils.equals(url, redirectUrl)
                        ? EmptyByteArray.get() : downloadBytes(redirectUrl);
            }
            inputStream = httpConn.getInputStream();
            // The body is copied in chunks of 4096 bytes until read returns -1.
            byte[] buffer = new byte[4096];
            int read = 0;

            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            return outputStream.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed on every path, including the early 301 return.
            BitmapUtils.closeQuietly(outputStream);
            BitmapUtils.closeQuietly(inputStream);
        }

        return null;
    }

}
