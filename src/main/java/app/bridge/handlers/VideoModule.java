/*
 * Exposes video picking to the web bridge. chooseVideo either records with the camera after the
 * CAMERA permission is granted or opens a gallery picker limited to one video; both flows hand
 * their result to createResultListener. On AppExecutors.executeCached, the listener takes the
 * first picked item and copies it into the photo directory when its path is not mapped. It then
 * saves a JPEG thumbnail if one can be extracted. It replies with a PostVideoParam holding bridge
 * paths, duration in seconds, size and dimensions, while cancelling replies GD_USER_CANCEL.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bratetia.yst.webcontainer.appfram.params.BridgeVideoParam;
import com.bratetia.yst.webcontainer.appfram.post.PostVideoParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.DateUtils;

import app.bridge.annotation.BridgeMethod;
import app.route.FilePaths;
import app.thread.AppExecutors;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.core.base.picker.FilePicker;
import app.core.base.picker.ImageEngineProvider;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import app.bridge.util.ActivityUtils;
import app.util.LogUtils;
import bridge.common.ResultCode;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;

import java.util.List;

public class VideoModule extends BridgeResponder {
    /**
     * The copied video keeps the source's extension under a "VIDEO_CMP_" prefixed, timestamped
     * name in the photo directory.
     */
    public final String buildVideoOutputPath(Context context, String srcPath) {
        String photoDir = FilePaths.getPhotoDir(context);
        String fileName = DateUtils.getCreateFileName("VIDEO_CMP_") + FileUtils.getFileExtension(srcPath);
        return photoDir + "/" + fileName;
    }

    /**
     * The ".jpg" suffix matches the JPEG format used when saving the thumbnail; the current
     * milliseconds are added after the DateUtils name.
     */
    public final String buildThumbnailPath(Context context) {
        String photoDir = FilePaths.getPhotoDir(context);
        String fileName = DateUtils.getCreateFileName("IMG_CMP_") + System.currentTimeMillis() + ".jpg";
        return photoDir + "/" + fileName;
    }

    public final OnResultCallbackListener<LocalMedia> createResultListener(Context context, BridgeCallback callback) {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                AppExecutors.executeCached(() -> handleResult(result, context, callback));
            }

            private void handleResult(List<LocalMedia> result, Context context, BridgeCallback callback) {
                // A null or empty list returns without replying; only the first item is read,
                // matching the single-video limit in the gallery.
                if (result == null || result.isEmpty()) return;
                LocalMedia media = result.get(0);
                String videoPath = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();

                // Files outside the mapped locations are copied into the photo directory first
                if (!FilePaths.isMappedPath(videoPath)) {
                    String path = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
                    // With no usable source path, nothing is copied and videoPath keeps its
                    // earlier value; the emptiness check below then decides whether to fail.
                    if (!TextUtils.isEmpty(path)) {
                        videoPath = buildVideoOutputPath(context, path);
                        FileUtils.copyFile(path, videoPath);
                    }
                }
                if (TextUtils.isEmpty(videoPath)) {
                    sendStatusWithMessage(callback, ResultCode.GD_INNER_ERROR, "文件不存在或无权访问");
                    return;
                }
                // Extraction uses the local path, so it must come before videoPath is converted to
                // a bridge path; a null bitmap leaves thumbPath null in the reply.
                Bitmap bitmap = FilePicker.getVideoThumbnail(videoPath);
                String thumbPath = null;
                if (bitmap != null) {
                    String thumbFile = buildThumbnailPath(context);
                    ImageUtils.saveBitmapToPathAndRecycle(bitmap, thumbFile, Bitmap.CompressFormat.JPEG, true);
                    thumbPath = FilePaths.toMoaPath(thumbFile);
                }
                videoPath = FilePaths.toMoaPath(videoPath);
                // The LocalMedia duration is divided by 1000 with integer truncation, so 15500
                // becomes 15.
                PostVideoParam videoParam = new PostVideoParam(videoPath, thumbPath,
                        media.getDuration() / 1000L, media.getSize(),
                        media.getWidth(), media.getHeight());
                LogUtils.logDebug(logTag + "result:%s", videoParam);
                sendSuccessWithData(callback, videoParam);
            }

            @Override
            public void onCancel() {
                sendStatus(callback, ResultCode.GD_USER_CANCEL);
            }
        };
    }

    /**
     * Records with the camera into outputPath, with the maximum length and quality taken from the
     * bridge parameters; the permissions argument is not read.
     */
    private void openCameraRecorder(Activity activity, String outputPath, BridgeVideoParam param, BridgeContext context, BridgeCallback callback, List<String> permissions) {
        FilePicker
                .openCamera(activity, PictureMimeType.ofVideo())
                .isCompress(true)
                .setOutputCameraPath(outputPath)
                .compressSavePath(outputPath)
                .imageEngine(ImageEngineProvider.getEngine())
                .videoMaxSecond(param.getVideoMaximumDuration())
                .videoQuality(param.getQuality())
                .forResult(createResultListener(context.getContext(), callback));
    }

    /**
     * Runs on the UI thread because it starts a permission request or a picker screen.
     */
    @BridgeMethod(uiThread = true)
    public void chooseVideo(BridgeContext context, DGBridgeCall<BridgeVideoParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }
        BridgeVideoParam param = call.getParam();
        Activity activity = ActivityUtils.findActivity(context.getContext());
        String photoDir = FilePaths.getPhotoDir(activity);
        if (param.isSourceCamera()) {
            PermissionRequest permissionRequest =
                    AndPermission.with(context.getContext())
                            .runtime().permission("android.permission.CAMERA");
            permissionRequest.onDenied(permissions -> {
                sendStatusWithMessage(callback, ResultCode.GD_PERMISSION_DENIED, "相机授权失败");
            });
            permissionRequest.onGranted(permissions -> {
                openCameraRecorder(activity, photoDir, param, context, callback, permissions);
            });
            permissionRequest.start();
            // The camera branch returns here; its reply comes later through the permission
            // callbacks and the result listener.
            return;
        }
        // Gallery flow for exactly one video, with the same duration and quality limits as the
        // camera; a camera tile appears only for the camera-or-album source.
        FilePicker
                .openGallery(activity, PictureMimeType.ofVideo())
                .isCamera(param.isSourceCameraOrAlbum())
                .setOutputCameraPath(FilePaths.getPhotoDir(activity))
                .isOriginalImageControl(true)
                .imageEngine(ImageEngineProvider.getEngine())
                .setOutputCameraPath(photoDir)
                .compressSavePath(photoDir)
                .maxVideoSelectNum(1)
                .videoMaxSecond(param.getVideoMaximumDuration())
                .isCompress(true)
                .videoQuality(param.getQuality())
                .isAndroidQTransform(true)
                .compressFocusAlpha(true)
                .forResult(createResultListener(context.getContext(), callback));
    }
}
