/*
 * Two separate text helpers. readAsset streams an asset fully into memory and decodes it as UTF-8.
 * matches turns a wildcard site path into a regular expression and searches the URL with it.
 */
package app.bridge.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Reads bundled assets as text and matches URLs against the app config's site paths.
 */
public final class ClipboardUtil {
    private ClipboardUtil() {
    }

    /**
     * The asset's text, or null when it can't be read.
     */
    public static String readAsset(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until the end of the stream, so the whole asset is read at any
            // size.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * True when url contains the path; "*" in the path stands for any text, and a leading "@@"
     * (an exception rule) is not part of it.
     */
    public static boolean matches(String path, String url) {
        if (path == null || url == null) {
            return false;
        }
        String rule = path.startsWith("@@") ? path.substring(2) : path;
        StringBuilder regex = new StringBuilder();
        // Limit -1 keeps empty pieces, so "a*" splits into "a" and "" and the trailing star still
        // adds ".*". Each piece is quoted, so dots and other regex characters match literally.
        for (String part : rule.split("\\*", -1)) {
            if (regex.length() > 0) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(part));
        }
        // find() is unanchored, so the pattern may match anywhere in the URL; an empty path, or a
        // bare "@@", matches every URL.
        return Pattern.compile(regex.toString()).matcher(url).find();
    }
}
