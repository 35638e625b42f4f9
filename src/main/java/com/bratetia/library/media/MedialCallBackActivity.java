/*
 * Opens the system content chooser as soon as the activity is created, filtered by the MIME type
 * held in the PickerManager singleton, and reports the outcome through the static
 * PickerManager.callback. A successful result goes through getFileFromUri, which reads the name
 * and size from the content resolver, or from the file system when the query gives no cursor. When
 * a cache directory is configured, the content is copied there under its display name and the
 * copy's path is returned; a failed copy falls back to the original path. Both branches of
 * onActivityResult end with finish, so the activity serves a single pick.
 */
package com.bratetia.library.media;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.luck.picture.lib.tools.PictureFileUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.modules.base.filepick.PickedFile;
import app.modules.base.filepick.PickerManager;
import app.modules.base.filepick.callback.FilePickCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

//选择文件返回Activity
public class MedialCallBackActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is not checked, so the chooser opens on every creation of this
        // activity.
        openFileChooser();
    }

    public final void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The MIME filter is read from shared PickerManager state, so it has to be set before this
        // activity is started.
        intent.setType(PickerManager.getInstance().mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Request code 1 must match the check in onActivityResult; changing one means changing
            // the other.
            startActivityForResult(Intent.createChooser(intent, "选择文件"),
                    1);
        } catch (ActivityNotFoundException ex) {
            // No app can handle ACTION_GET_CONTENT; the callback is read once into a local so the
            // null check and the call see the same reference.
            FilePickCallback callback = PickerManager.callback;
            if (callback != null) {
                callback.onError("找不到文件管理器");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a non-OK result, such as the user backing out of the chooser,
        // is reported as onCancel.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (PickerManager.callback != null) {
                // data can be null even with RESULT_OK; a null uri makes getFileFromUri return
                // null, which is reported as onError.
                Uri uri = data == null ? null : data.getData();
                //解析文件
                PickedFile chooseFile = getFileFromUri(uri, this);
                if (chooseFile != null) {
                    PickerManager.callback.onPicked(chooseFile);
                } else {
                    PickerManager.callback.onError("文件不存在或无权限访问");
                }
            }
        } else {
            FilePickCallback callback = PickerManager.callback;
            if (callback != null) {
                callback.onCancel();
            }
        }
        finish();
    }

    /**
     * Accepts any object including null, closes only Closeable instances and swallows an
     * IOException from close, so it can run in a finally block without replacing the copy's own
     * exception.
     */
    public static void closeQuietly(Object closeable) {
        try {
            if (closeable instanceof Closeable) {
                ((Closeable) closeable).close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, and the trailing separator stops a sibling
     * from matching: dir /data/cache gives base "/data/cache/", so /data/cache2/a is outside. An
     * unresolvable path counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A null stream on either side copies nothing and returns normally; reads 2048-byte chunks
     * until -1, writing only the first n bytes of each. Neither stream is closed here; the caller
     * owns them.
     */
    public static void copyStream(final InputStream inputStream, FileOutputStream fileOutputStream) throws IOException {
        if (inputStream == null || fileOutputStream == null) return;
        byte[] buffer = new byte[2048];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, n);
        }
    }

    /**
     * Returns null for a missing or schemeless uri, an empty path, an unknown name, a size of 0 or
     * an unsupported scheme when copying; otherwise a PickedFile with either the original path or
     * the cache copy's path.
     */
    public final PickedFile getFileFromUri(Uri uri, final Context context) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null) {
            return null;
        }
        // uri.getPath() is taken as the file path for every scheme; for content URIs it is the
        // provider's path segment, not necessarily a file-system path.
        String filePath = uri.getPath();

        final String[] data = {OpenableColumns.SIZE, OpenableColumns.DISPLAY_NAME};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, data, null, null, null);
        //文件大小和文件名
        String fileName = null;
        long fileSize = 0;
        File sourceFile = null;
        if (cursor != null) {
            boolean hasRow = cursor.moveToFirst();
            // Size and name come from the first row only; with no row they stay unknown.
            fileSize = hasRow ? cursor.getLong(cursor.getColumnIndex(data[0])) : 0;
            fileName = hasRow ? cursor.getString(cursor.getColumnIndex(data[1])) : null;
            cursor.close();
        } else if (!TextUtils.isEmpty(filePath)) {
            // Only this branch sets sourceFile, which the same-file check on the cache path
            // depends on.
            File file = new File(filePath);
            if (file.exists()) {
                sourceFile = file;
                fileSize = sourceFile.length();
                fileName = sourceFile.getName();
            }
        }

        // A size of 0 covers both an empty file and a size that could not be read, and both are
        // rejected.
        if (TextUtils.isEmpty(filePath) || fileName == null || fileSize == 0) {
            return null;
        }
        String cachePath = PickerManager.getInstance().cacheDir;
        if (TextUtils.isEmpty(cachePath)) {
            //如果本地缓存文件同名的话，是不是应该需要处理? todo
            return new PickedFile(uri, fileName, filePath, fileSize);
        } else {
            // The copy is named by display name directly inside the cache dir, e.g. "/data/cache"
            // and "a.pdf" give "/data/cache/a.pdf".
            final String dstPath = cachePath + File.separator + fileName;
            // The picked file already is the cache copy, so it is returned as is instead of being
            // deleted and copied onto itself.
            if (TextUtils.equals(dstPath, filePath)
                    && sourceFile != null && sourceFile.exists()) {
                return new PickedFile(uri, fileName, filePath, fileSize);
            }

            // Copy into the cache directory; on failure the original path is used
            File destFile = new File(dstPath);
            // A display name such as "../x" gives "/data/cache/../x", canonically "/data/x", which
            // is outside the cache; such names skip the copy and keep the original path.
            if (!isInsideDir(new File(cachePath), destFile)) {
                return new PickedFile(uri, fileName, filePath, fileSize);
            }
            // An existing file with the same name is replaced, so a later pick with the same
            // display name gets its own contents.
            if (!destFile.exists() || destFile.delete()) {
                if (TextUtils.equals(ContentResolver.SCHEME_FILE, uri.getScheme())) {
                    try {
                        PictureFileUtils.copyFile(filePath, dstPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new PickedFile(uri, fileName, filePath, fileSize);
                    }
                } else if (TextUtils.equals(ContentResolver.SCHEME_CONTENT, uri.getScheme())) {
                    // Both start as null so the finally block can close whichever of the two was
                    // opened before a failure.
                    InputStream is = null;
                    FileOutputStream os = null;
                    try {
                        is = resolver.openInputStream(uri);
                        os = new FileOutputStream(destFile);
                        copyStream(is, os);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return new PickedFile(uri, fileName, filePath, fileSize);
                    } finally {
                        closeQuietly(is);
                        closeQuietly(os);
                    }
                } else {
                    // Schemes other than file and content have no copy route and yield null.
                    return null;
                }
            }
            // Reached after a copy, pointing at the cache file; the size is the one read earlier,
            // not measured again.
            return new PickedFile(uri, fileName, dstPath, fileSize);
        }
    }
}
