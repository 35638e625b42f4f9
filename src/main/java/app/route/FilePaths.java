package app.route;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.FileUtils;
import app.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class  FilePaths {

    /**
     * Keys are the moafile names and values are their absolute directories; the map stays empty
     * until initDirs fills it.
     */
    public static final Map<String, String> PATH_CACHE = new HashMap<>(2);

    /**
     * 检查权限，未授予则发起申请
     */
    public static boolean requestPermissionIfNeeded(Context context, String permission, int reqCode) {

        boolean result = true;

        // When the permission is missing, context is cast to Activity to request it, so a
        // non-Activity context fails here. A false result means the request is pending, and the
        // answer arrives through that activity under reqCode.
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, reqCode);
            result = false;
        }

        return result;
    }

    /**
     * 获取存储根路径
     *
     * @param context
     * @return
     */
    public static String getStorageRoot(Context context) {

        String rootPath = null;

        //处于挂载状态则获取SD卡路径
        if (FileUtils.isExternalStorageMounted()) {
            rootPath = context.getExternalFilesDir(null).getAbsolutePath();
        }

        //未处于挂载状态,获取内部路径
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = context.getFilesDir().getAbsolutePath();
        }

        return rootPath;
    }

    /**
     * 获取指定文件在下载目录下面的路径
     *
     * @param context
     * @param name    指定文件名(带后缀名)
     * @return
     */
    public static String getDownloadPath(Context context, String name) {

        String path = PATH_CACHE.get("moafile://download");
        if (path == null) {
            path = getStorageRoot(context) + File.separator + "download";
            FileUtils.getOrCreateDir(path);
        }
        path = path + File.separator + name;

        // Creates an empty file when none exists, so callers always get an existing file; an
        // existing file is left untouched.
        if (!FileUtils.isFile(path)) {
            FileUtils.createFileIfAbsent(path);
        }
        return path;
    }

    /**
     * 获取文件目录
     *
     * @param context
     * @return
     */
    public static String getFilePath(Context context) {

        String filePath = PATH_CACHE.get("moafile://file");
        if (filePath == null) {
            filePath = getStorageRoot(context) + File.separator + "file";
            FileUtils.getOrCreateDir(filePath);
        }

        return filePath;
    }

    public static String getPhotoDir(Context context) {

        String photoPath = PATH_CACHE.get("moafile://photo");
        if (photoPath == null) {
            photoPath = getStorageRoot(context) + File.separator +   "photo";
            FileUtils.getOrCreateDir(photoPath);
        }
        return photoPath;
    }

    public static String getPhotoPath(Context context, String name) {

        // Only builds the path and never creates the file, unlike getDownloadPath; an empty name
        // returns null.
        if (TextUtils.isEmpty(name)) return null;

        String photoPath = PATH_CACHE.get("moafile://photo");
        if (photoPath == null) {
            photoPath = getStorageRoot(context) + File.separator + "photo";
            FileUtils.getOrCreateDir(photoPath);
        }
        return photoPath + File.separator + name;
    }

    /**
     * 处理特殊Uri
     *
     * @param uri
     * @return
     */
    public static boolean openUri(Context context, Uri uri) {

        if (null == uri) return false;

        // Links without a scheme, and links with a web scheme, are refused with false; every other
        // link goes to openExternal.
        final String scheme = uri.getScheme();
        //无scheme或http scheme(默认处理的是网页) 返回打开失败
        if (TextUtils.isEmpty(scheme) || isWebScheme(scheme)) return false;
        //调用拨号
        if (TextUtils.equals("", scheme)) {
            if (!requestPermissionIfNeeded(context, Manifest.permission.CALL_PHONE,
                    101)) {
                return false;
            }
        }
        return openExternal(context,uri);
    }

    /**
     * 创建目录保存媒体文件
     */
    public static void initDirs(Context context) {

        final String root = getStorageRoot(context) + File.separator;
        String photoPath = root + "photo";
        String filePath = root + "file";
        String downloadPath = root + "download";
        String netcaPath = root + "netca";

        //创建目录
        FileUtils.getOrCreateDir(photoPath);
        FileUtils.getOrCreateDir(filePath);
        FileUtils.getOrCreateDir(downloadPath);
        FileUtils.getOrCreateDir(netcaPath);

        PATH_CACHE.put("moafile://photo", photoPath);
        PATH_CACHE.put("moafile://file", filePath);
        PATH_CACHE.put("moafile://download", downloadPath);
        PATH_CACHE.put("moafile://netca", netcaPath);
    }

    public static boolean isWebScheme(String tempScheme) {
        // The comparison ignores case, so "HTTPS" also counts as web.
        return "http".equalsIgnoreCase(tempScheme) ||
                "https".equalsIgnoreCase(tempScheme) ||
                "file".equalsIgnoreCase(tempScheme) || "ftp".equalsIgnoreCase(tempScheme);
    }

    public static boolean isMappedPath(String src) {
        if (TextUtils.isEmpty(src)) return false;
        Set<String> keys = PATH_CACHE.keySet();
        for (String key : keys) {
            // A plain string prefix test against each cached real directory; with an empty cache
            // it returns false.
            if (src.startsWith(PATH_CACHE.get(key))) return true;
        }
        return false;
    }

    public static boolean isMoaFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            return path.startsWith("moafile");
        }
        return false;
    }

    /**
     * 解析URL
     *
     * @param url
     * @return
     */
    public static String resolveLandingUrl(String url) {
        return Router.parseLandingUrl(url);
    }

    /**
     * 外部打开
     *
     * @param context
     * @param uri
     * @return
     */
    @SuppressLint("QueryPermissionsNeeded")
    public static boolean openExternal(Context context, Uri uri) {

        if (null == uri) return false;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting an activity from a non-Activity context needs a new task; the second flag
            // also keeps that task out of recents.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }
            //判断是否有Activity可以处理
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (ActivityNotFoundException e) {
            LogUtils.logDebug("");
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.logDebug("", e.getMessage());
        }
        return false;
    }

    /**
     * 获取moaFile真实路径
     *
     * @param moaFilePath
     * @return
     */
    public static String resolveMoaPath(String moaFilePath) {
        if (!TextUtils.isEmpty(moaFilePath)) {
            if (moaFilePath.startsWith("moafile")) {
                Set<String> keys = PATH_CACHE.keySet();
                for (String key : keys) {
                    if (moaFilePath.startsWith(key)) {
                        String value = PATH_CACHE.get(key);
                        if (TextUtils.isEmpty(value)) {
                            // 该路径映射未被初始化
                            return null;
                        }
                        return moaFilePath.replaceFirst(key, value);
                    }
                }
            }
        }
        return moaFilePath;
    }


    public static String toMoaPath(String realPath) {
        if (TextUtils.isEmpty(realPath)) return null;
        Set<String> keys = PATH_CACHE.keySet();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) continue;
            final String value = PATH_CACHE.get(key);
            if (!TextUtils.isEmpty(value) && realPath.startsWith(value)) {
                return realPath.replaceFirst(value, key);
            }
        }
        return realPath;
    }

}
