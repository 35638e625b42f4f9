/*
 * Exposes image operations to the web bridge: picking from gallery or camera, compressing,
 * cropping, scaling, previewing and saving to the album. The six bridge methods first run
 * validateCallParam and stop when it returns true, then check their own parameters and reply with
 * a ResultCode on the first failure. The picker flows pass their picks to createResultListener. It
 * works off the callback thread, copies files outside mapped locations into the photo directory,
 * and replies with a "tempFiles" list. The compress, crop and scale methods decode the resolved
 * source path and transform the bitmap. They then call sendBitmapResult, which writes a
 * timestamped JPEG and replies with "imageFile".
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bratetia.yst.webcontainer.appfram.params.BridgeImageParam;
import com.bratetia.yst.webcontainer.appfram.post.PostImageParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.luck.picture.lib.PictureMediaScannerConnection;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.PictureFileUtils;

import app.bridge.annotation.BridgeMethod;
import app.route.FilePaths;
import app.thread.AppExecutors;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.MapBuilder;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageModule extends BridgeResponder {
    /**
     * Launches the camera for a single image, with compression on by default and both the raw
     * capture and its compressed copy written under outputPath.
     */
    private void openCameraCapture(Activity activity, String outputPath, BridgeImageParam param, BridgeContext context, BridgeCallback callback, List<String> permissions) {
        com.luck.picture.lib.PictureSelectionModel model = FilePicker
                .openCamera(activity, PictureMimeType.ofImage())
                .isCompress(true)
                .setOutputCameraPath(outputPath)
                .compressSavePath(outputPath)
                .isAndroidQTransform(true)
                .imageEngine(ImageEngineProvider.getEngine());
        // Only an explicit compressed-size request with a quality below NO_COMPRESSED changes the
        // picker's compression quality; otherwise the picker keeps its own default.
        if (param.isSizeCompressed() && param.quality < BridgeImageParam.NO_COMPRESSED) {
            model.compressQuality(Math.min(param.quality, BridgeImageParam.NO_COMPRESSED));
        }
        // Runs after the quality step, so if both size flags are set, the original-size request
        // wins and turns compression off entirely.
        if (param.isSizeOriginal()) {
            model.isCompress(false);
        }
        // The listener gets the bridge context's Context rather than the activity; it uses it only
        // to locate the photo directory for copies.
        model.forResult(createResultListener(context.getContext(), callback));
    }

    /**
     * Builds a fresh file name from an "IMG_CMP_" prefix, the DateUtils timestamped name and the
     * source file's extension as FileUtils returns it, placed in the per-context photo directory.
     */
    public final String buildOutputPath(Context context, String srcPath) {
        String photoDir = FilePaths.getPhotoDir(context);
        String fileName = DateUtils.getCreateFileName("IMG_CMP_") + FileUtils.getFileExtension(srcPath);
        return photoDir + "/" + fileName;
    }

    /**
     * Final step shared by compress, crop and scale: a null bitmap means the transform failed and
     * is reported as an inner error with a message.
     */
    public final void sendBitmapResult(Context context, BridgeCallback callback, Bitmap bitmap, String srcPath) {
        if (bitmap == null) {
            sendStatusWithMessage(callback, ResultCode.GD_INNER_ERROR, "处理图片文件出错");
            return;
        }
        String outPath = buildOutputPath(context, srcPath);
        // Always encodes as JPEG, whatever extension buildOutputPath copied from the source.
        boolean isSave = ImageUtils.saveBitmapToPath(bitmap, outPath, Bitmap.CompressFormat.JPEG);
        if (isSave) {
            // Byte count and dimensions must be read here, before recycleBitmap on the next line
            // releases the bitmap.
            PostImageParam imageParam = new PostImageParam(
                    FilePaths.toMoaPath(outPath),
                    bitmap.getByteCount(), bitmap.getWidth(), bitmap.getHeight());
            ImageUtils.recycleBitmap(bitmap);
            MapBuilder builder = new MapBuilder();
            builder.clear();
            builder.put("imageFile", imageParam);
            sendSuccessWithData(callback, builder.getParams());
        } else {
            sendStatus(callback, ResultCode.GD_INNER_ERROR);
        }
    }

    /**
     * Shared by the gallery and camera flows; onResult hands over to handleResults, and onCancel
     * sends GD_USER_CANCEL.
     */
    public final OnResultCallbackListener<LocalMedia> createResultListener(Context context, BridgeCallback callback) {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // File copying can be slow, so handleResults runs through
                // AppExecutors.executeCached rather than inline in the picker's callback.
                AppExecutors.executeCached(() -> handleResults(result, context, callback));
            }

            private void handleResults(List<LocalMedia> result, Context context, BridgeCallback callback) {
                // A null or empty pick list returns with no reply on the callback.
                if (result == null || result.isEmpty()) {
                    return;
                }
                List<PostImageParam> list = new ArrayList<>(result.size());
                for (LocalMedia media : result) {
                    // Prefers the compressed output and falls back to the original path when no
                    // compressed file exists, for example when compression was turned off.
                    String copied = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
                    // Files outside the mapped locations are copied into the photo directory first
                    if (!FilePaths.isMappedPath(copied)) {
                        // For the copy source, the real path is preferred over getPath when
                        // present; the copy gets a new "IMG_CMP_" name in the photo directory.
                        String path = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
                        copied = buildOutputPath(context, path);
                        FileUtils.copyFile(path, copied);
                    }
                    // Only the converted bridge path is exposed to the page; size, width and
                    // height come from the LocalMedia entry itself.
                    String outPath = FilePaths.toMoaPath(copied);
                    PostImageParam imageParam = new PostImageParam(outPath,
                            media.getSize(), media.getWidth(), media.getHeight());
                    list.add(imageParam);
                    LogUtils.logDebug(logTag + "result:%s", toJson(media));
                }
                MapBuilder builder = MapBuilder.create();
                builder.put("tempFiles", list);
                sendSuccessWithData(callback, builder.getParams());
            }

            @Override
            public void onCancel() {
                sendStatus(callback, ResultCode.GD_USER_CANCEL);
            }
        };
    }

    /**
     * Runs on the UI thread because it starts a permission request or a picker screen, and the
     * reply arrives later through the listener.
     */
    @BridgeMethod(uiThread = true)
    public void chooseImage(BridgeContext context, DGBridgeCall<BridgeImageParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }
        BridgeImageParam param = call.getParam();
        int maxSelectNum = param.count;
        // count must lie in 1..MAX_IMAGE_COUNT; for example, 0 or a negative value is rejected,
        // and MAX_IMAGE_COUNT itself is accepted.
        if (maxSelectNum <= 0 || maxSelectNum > BridgeImageParam.MAX_IMAGE_COUNT) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "count 需要在[0~9]之间");
            return;
        }
        Activity activity = ActivityUtils.findActivity(context.getContext());
        String photoDir = FilePaths.getPhotoDir(activity);
        // Camera-only source needs the CAMERA runtime permission. A denial replies with
        // GD_PERMISSION_DENIED; a grant opens the camera with the photo directory as output.
        if (param.isSourceCamera()) {
            PermissionRequest permissionRequest =
                    AndPermission.with(context.getContext())
                            .runtime().permission("android.permission.CAMERA");
            permissionRequest.onDenied(permissions -> {
                sendStatusWithMessage(callback, ResultCode.GD_PERMISSION_DENIED, "相机授权失败");
            });
            permissionRequest.onGranted(permissions -> {
                openCameraCapture(activity, photoDir, param, context, callback, permissions);
            });
            // Both callbacks are registered before start so that neither outcome is missed.
            permissionRequest.start();
        } else {
            // Gallery picker: the camera tile appears only for the camera-or-album source, and an
            // original-image toggle is offered unless a size option below turns it off.
            com.luck.picture.lib.PictureSelectionModel model = FilePicker
                    .openGallery(activity, PictureMimeType.ofImage())
                    .isCamera(param.isSourceCameraOrAlbum())
                    .isOriginalImageControl(true)
                    .imageEngine(ImageEngineProvider.getEngine())
                    .setOutputCameraPath(photoDir)
                    .compressSavePath(photoDir)
                    .maxSelectNum(maxSelectNum)
                    .isCompress(true)
                    .isAndroidQTransform(true)
                    .compressFocusAlpha(true);
            // An explicit lower quality hides the original-image toggle so the user cannot bypass
            // the requested compression.
            if (param.isSizeCompressed() && param.quality < BridgeImageParam.NO_COMPRESSED) {
                model.compressQuality(Math.min(param.quality, BridgeImageParam.NO_COMPRESSED)).isOriginalImageControl(false);
            }
            // Original size disables compression and also hides the toggle, since the choice is
            // already fixed.
            if (param.isSizeOriginal()) {
                model.isCompress(false).isOriginalImageControl(false);
            }
            model.forResult(createResultListener(context.getContext(), callback));
        }
    }

    @BridgeMethod
    public void compressImage(BridgeContext context, DGBridgeCall<BridgeImageParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }
        BridgeImageParam param = call.getParam();
        // Only paths accepted by isMoaFile are processed; they are then mapped to a local file
        // path before the type check.
        if (!FilePaths.isMoaFile(param.src)) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "仅支持本地文件");
            return;
        }
        String srcPath = FilePaths.resolveMoaPath(param.src);
        if (!ImageUtils.isImageFile(srcPath)) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "不支持该类型文件");
            return;
        }
        int quality = param.quality;
        // quality is a percentage in (0, 100]; 0 is rejected, 100 is accepted.
        if (quality <= 0 || quality > 100) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "参数错误,quality 需要在(0, 100]之间，当前：" + quality);
            return;
        }
        // A decode failure is reported as a missing file, whatever the actual cause.
        Bitmap src = ImageUtils.decodePath(srcPath);
        if (src == null) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "文件不存在");
            return;
        }
        Bitmap result = ImageUtils.compressBitmap(src, quality, true);
        sendBitmapResult(context.getContext(), callback, result, srcPath);
    }

    @BridgeMethod
    public void cutImage(BridgeContext context, DGBridgeCall<BridgeImageParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }
        BridgeImageParam param = call.getParam();
        if (!FilePaths.isMoaFile(param.src)) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "仅支持本地文件");
            return;
        }
        String srcPath = FilePaths.resolveMoaPath(param.src);
        if (!ImageUtils.isImageFile(srcPath)) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "不支持该类型文件");
            return;
        }

        // Width and height must be positive and the offsets non-negative; these checks run before
        // decoding so bad parameters never load the image.
        if (param.width <= 0 || param.height <= 0) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "参数错误,宽高必须大于0，width:" + param.width + " height:" + param.height);
            return;
        }
        if (param.dx < 0 || param.dy < 0) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "参数错误,dx dy必须大于等于0，dx:" + param.dx + " dy:" + param.dy);
            return;
        }
        Bitmap src = ImageUtils.decodePath(srcPath);
        if (src == null) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "文件不存在");
            return;
        }
        // The offset must fall inside the decoded image. For a 800x600 image, dx 800 is rejected
        // and dx 799 is accepted.
        if (param.dx >= src.getWidth() || param.dy >= src.getHeight()) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, String.format("参数错误,dx dy必须小与实际宽:%s高:%s", src.getWidth(), src.getHeight()));
            return;
        }
        // The crop size is clamped to the area right of and below the offset. For example, on an
        // 800x600 image with dx 700 and width 300, the crop width is min(300, 100) = 100.
        Bitmap result = ImageUtils.cropBitmap(src, param.dx, param.dy,
                Math.min(param.width, src.getWidth() - param.dx),
                Math.min(param.height, src.getHeight() - param.dy), true);
        sendBitmapResult(context.getContext(), callback, result, srcPath);
    }

    @BridgeMethod
    public void previewImage(BridgeContext context, DGBridgeCall<BridgeImageParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }
        BridgeImageParam param = call.getParam();
        // A null or empty url list gets the range-error code without a message.
        if (param.urls == null || param.urls.isEmpty()) {
            sendStatus(callback, ResultCode.GD_PARAMETER_RANGE_ERROR);
            return;
        }
        // When current is missing from urls, indexOf gives -1, which is clamped to 0 so the
        // preview opens on the first image.
        int index = param.urls.indexOf(param.current);
        index = Math.max(index, 0);
        List<LocalMedia> mediaList = new ArrayList<>();
        // Each url is resolved to a local path for the preview entry, in the same order, so index
        // still points at the matching item.
        for (String url : param.urls) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(FilePaths.resolveMoaPath(url));
            mediaList.add(localMedia);
        }
        Activity activity = ActivityUtils.findActivity(context.getContext());
        FilePicker.openPreview(activity)
                .isNotPreviewDownload(true)
                .imageEngine(ImageEngineProvider.getEngine())
                .openExternalPreview(index, mediaList);
    }

    @BridgeMethod
    public void saveImageToAlbum(BridgeContext context, DGBridgeCall<BridgeImageParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }
        BridgeImageParam param = call.getParam();
        String src = param.src;
        if (!FilePaths.isMoaFile(src)) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "仅支持本地文件");
            return;
        }
        String path = FilePaths.resolveMoaPath(src);
        if (!ImageUtils.isImageFile(path)) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "不支持该类型文件");
            return;
        }
        String ext = FileUtils.getFileExtension(path);
        // The album destination file is created by PictureFileUtils with the source's extension,
        // so the copy keeps its file type.
        File output = PictureFileUtils.createCameraFile(context.getContext(), 1, null, ext, null);
        String phoneMediaPath = output.getAbsolutePath();
        FileUtils.copyFile(path, output.getAbsolutePath());
        // Scans the new file so gallery apps can list it.
        new PictureMediaScannerConnection(context.getContext(), phoneMediaPath);
        sendSuccess(callback);
    }

    @BridgeMethod
    public void scaleImage(BridgeContext context, DGBridgeCall<BridgeImageParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }
        BridgeImageParam param = call.getParam();
        if (!FilePaths.isMoaFile(param.src)) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "仅支持本地文件");
            return;
        }
        String srcPath = FilePaths.resolveMoaPath(param.src);
        if (!ImageUtils.isImageFile(srcPath)) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "不支持该类型文件");
            return;
        }
        int ratio = param.ratio;
        // ratio is a percentage in (0, 200]: 50 halves each side and 200 doubles it.
        if (ratio <= 0 || ratio > 200) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "缩放比例要在(0,200]之间，当前：" + ratio);
            return;
        }
        Bitmap src = ImageUtils.decodePath(srcPath);
        if (src == null) {
            sendStatusWithMessage(callback, ResultCode.GD_PARAMETER_RANGE_ERROR, "文件不存在");
            return;
        }
        // Integer arithmetic truncates: a 1001x750 image at ratio 50 becomes 500x375.
        Bitmap result = ImageUtils.scaleBitmap(src,
                src.getWidth() * ratio / 100,
                src.getHeight() * ratio / 100, true);
        sendBitmapResult(context.getContext(), callback, result, srcPath);
    }
}
