/*
 * Gives web pages access to device and system features through bridge calls: screenshots of the
 * hosting web view, clipboard read and write, installed-package lookup, network type, a device
 * information map, phone calls, the app settings screen and the secure window flag. Each bridge
 * method gets the page's BridgeContext and answers through the inherited send helpers.
 * getNetworkType and getSystemInfo answer either through the callback or as a return value,
 * depending on whether the call carries a callback key. captureScreen saves the snapshot to a file
 * and reports its path, size and dimensions.
 */
package app.bridge.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.bratetia.yst.webcontainer.common.DGBridgeCallBack;
import com.bratetia.yst.webcontainer.ui.webview.X5BridgeWebView;
import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import app.bridge.annotation.BridgeMethod;
import app.bridge.api.DeviceInfo;
import bridge.common.ResultCode;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;
import app.bridge.util.ActivityUtils;
import app.route.FilePaths;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.MapBuilder;
import app.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统 · 系统类 Bridge
 */
public class SystemBridge extends BridgeResponder {

    @BridgeMethod(uiThread = true)
    public void captureScreen(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        // fullScreen chooses between drawing the whole scrollable page and snapshotting only the
        // part currently on screen.
        JsonObject params = call.getParam();
        boolean isFullScreen = getBoolean(params, "fullScreen");
        View view = context.getContentView();
        // Only the web view type that offers the snapshot extension can be captured; any other
        // content view answers an inner error.
        if (!(view instanceof X5BridgeWebView)) {
            sendStatus(callback, ResultCode.GD_INNER_ERROR);
            return;
        }
        X5BridgeWebView webView = (X5BridgeWebView) view;
        IX5WebViewExtension extension = webView.getX5WebViewExtension();
        if (extension == null) {
            sendStatusWithMessage(callback, ResultCode.GD_INNER_ERROR, "X5WebViewExtension is null");
            return;
        }

        if (isFullScreen) {
            // Full-page size comes from the scroll ranges, which cover the page's whole extent
            // rather than just the visible area.
            int width = webView.computeHorizontalScrollRange();
            int height = webView.computeVerticalScrollRange();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The scale maps content units to bitmap pixels so the whole page fills the bitmap,
            // e.g. a 2160 px scroll range over a content width of 1080 gives scaleX 2.0.
            float scaleX = (float) width / webView.getContentWidth();
            float scaleY = (float) height / webView.getContentHeight();
            canvas.scale(scaleX, scaleY);
            // The bitmap is saved straight after this draw call with no completion callback,
            // unlike the visible branch below.
            extension.snapshotWholePage(canvas, false, false);
            // The file is named screen_ plus the current time in milliseconds with a .jpg suffix;
            // a null path from FilePaths aborts with a save error.
            String photoPath = FilePaths.getPhotoPath(context.getContext(), "screen_" + System.currentTimeMillis() + ".jpg");
            if (photoPath == null) {
                sendStatusWithMessage(callback, ResultCode.GD_INNER_ERROR, "保存文件出错");
                return;
            }
            FileUtils.saveBitmap(bitmap, photoPath);
            // The path is converted with toMoaPath before it goes to the page; size is the
            // bitmap's in-memory byte count, about width × height × 4 for ARGB_8888, not the saved
            // file's size.
            Map<String, Object> imageFile = MapBuilder.create()
                    .put("path", FilePaths.toMoaPath(photoPath))
                    .put("size", bitmap.getByteCount())
                    .put("width", width)
                    .put("height", height)
                    .getParams();
            Map<String, Object> data = MapBuilder.create().put("imageFile", imageFile).getParams();
            sendSuccessWithData(callback, data);
        } else {
            // Visible mode uses the view's on-screen size, e.g. a 1080×1920 view gives a 1080×1920
            // bitmap.
            int width = webView.getWidth();
            int height = webView.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Saving and answering happen inside the lambda passed to snapshotVisible, so this
            // method can return before the page is answered.
            extension.snapshotVisible(bitmap, false, false, false, false, 1.0f, 1.0f, () -> {
                String photoPath = FilePaths.getPhotoPath(context.getContext(), "screen_" + System.currentTimeMillis() + ".jpg");
                if (photoPath == null) {
                    sendStatusWithMessage(callback, ResultCode.GD_INNER_ERROR, "保存文件出错");
                    return;
                }
                FileUtils.saveBitmap(bitmap, photoPath);
                Map<String, Object> imageFile = MapBuilder.create()
                        .put("path", FilePaths.toMoaPath(photoPath))
                        .put("size", bitmap.getByteCount())
                        .put("width", width)
                        .put("height", height)
                        .getParams();
                Map<String, Object> data = MapBuilder.create().put("imageFile", imageFile).getParams();
                sendSuccessWithData(callback, data);
            });
        }
    }

    @BridgeMethod(uiThread = true)
    public void clearCache(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        try {
            // 清理 WebView 缓存
            X5BridgeWebView webView = new X5BridgeWebView(context.getContext());
            // clearCache(true) is called on a throwaway web view built from the page's context,
            // which is destroyed straight away; any exception along the way answers an inner error
            // instead of success.
            webView.clearCache(true);
            webView.destroy();
        } catch (Exception e) {
            sendStatus(callback, ResultCode.GD_INNER_ERROR);
            return;
        }

        sendSuccess(callback);
    }

    @BridgeMethod(uiThread = true)
    public void getClipboardData(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) return;
        // The clipboard text is read through DeviceUtils and returned under the key data.
        CharSequence clipboardText = DeviceUtils.getClipboardText(context.getContext());
        Map<String, Object> data = MapBuilder.create().put("data", clipboardText).getParams();
        sendSuccessWithData(callback, data);
    }

    @BridgeMethod()
    public void getInstallState(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) return;
        JsonObject jsonObject = call.getParam();
        // packageName is required; an empty or missing value answers GD_NON_EMPTY_PARAMETER.
        String packageName = getString(jsonObject, "packageName");
        if (TextUtils.isEmpty(packageName)) {
            sendStatus(callback, ResultCode.GD_NON_EMPTY_PARAMETER);
            return;
        }
        final PackageInfo packageInfo = ActivityUtils.getPackageInfo(context.getContext(), packageName);
        // isInstalled is true exactly when a PackageInfo was found; versionName and versionCode
        // are added only then, with versionCode taken as a long through PackageInfoCompat.
        MapBuilder data = MapBuilder.create().put("isInstalled", packageInfo != null);
        if (packageInfo != null) {
            data.put("versionName", packageInfo.versionName)
                    .put("versionCode", PackageInfoCompat.getLongVersionCode(packageInfo));
        }
        sendSuccessWithData(callback, data.getParams());
    }

    @BridgeMethod()
    public DGBridgeCallBack getNetworkType(BridgeContext context, DGBridgeCall<Object> call, BridgeCallback bridgeCallback) {
        // With a callback key the map goes through the callback and null is returned; without one
        // the same map is returned for the caller to deliver.
        if (call.hasCallbackKey()) {
            Map<String, Object> data = MapBuilder.create()
                    .put("networkType", NetworkUtils.getNetworkTypeLowerName())
                    .getParams();

            sendSuccessWithData(bridgeCallback, data);
            return null;
        }

        Map<String, Object> data = MapBuilder.create()
                .put("networkType", NetworkUtils.getNetworkTypeLowerName())
                .getParams();

        return DGBridgeCallBack.success(data);
    }

    @BridgeMethod()
    public DGBridgeCallBack getSystemInfo(BridgeContext context, DGBridgeCall<Object> call, BridgeCallback callback) {
        // buildDeviceInfo reads every field from this DeviceInfo and measures the window size from
        // the page's content view.
        DeviceInfo info = new app.sdk.web.bridge.handlers.device.DeviceInfo();
        Map<String, Object> rs = buildDeviceInfo(info, context.getContentView());

        if (call.hasCallbackKey()) {
            sendSuccessWithData(callback, rs);
            return null;
        }
        return DGBridgeCallBack.success(rs);
    }

    @BridgeMethod(uiThread = true)
    public void makePhoneCall(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) return;
        JsonObject jsonObject = call.getParam();
        final String phoneNumber = getString(jsonObject, "phoneNumber");
        if (TextUtils.isEmpty(phoneNumber)) {
            sendStatus(callback, ResultCode.GD_NON_EMPTY_PARAMETER);
            return;
        }

        // CALL_PHONE is requested at runtime: if granted, ACTION_CALL places the call directly; if
        // denied, ACTION_DIAL only opens the dialer with the number filled in, which needs no
        // permission. Either way, success is sent once the activity starts.
        PermissionRequest builder = AndPermission.with(context.getContext())
                .runtime()
                .permission(Manifest.permission.CALL_PHONE);
        builder.onGranted(permissions -> {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The number is appended to tel: unchanged, e.g. 12345 becomes tel:12345.
                intent.setData(Uri.parse("tel:" + phoneNumber));
                context.getContext().startActivity(intent);
                sendSuccess(callback);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the intent, the page gets
                // GD_LAUNCH_THIRD_PARTY_APP_FAILED instead of the exception escaping.
                sendStatusWithMessage(callback, ResultCode.GD_LAUNCH_THIRD_PARTY_APP_FAILED, "拨打电话功能不可用");
            }
        });
        builder.onDenied(permissions -> {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                context.getContext().startActivity(intent);
                sendSuccess(callback);
            } catch (ActivityNotFoundException e) {
                sendStatusWithMessage(callback, ResultCode.GD_LAUNCH_THIRD_PARTY_APP_FAILED, "拨打电话功能不可用");
            }
        });
        // Nothing is requested until start(); the page is answered later from onGranted or
        // onDenied.
        builder.start();
    }

    @BridgeMethod(uiThread = true)
    public void onScreenshot(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        sendStatus(callback, ResultCode.GD_FUNCTION_NOT_IMPL);
    }

    /**
     * 打开应用系统设置页面
     */
    @BridgeMethod()
    public void openSettingsPage(BridgeContext context, DGBridgeCall<Object> call, BridgeCallback callback) {
        // Opens the detail settings screen for the fixed package name passed here; a false return
        // answers an inner error.
        final boolean bl = DeviceUtils.openAppDetailsSettings(context.getContext(), "com.bratetia.gaj");
        if (bl) {
            sendSuccess(callback);
        } else {
            sendStatus(callback, ResultCode.GD_INNER_ERROR);
        }
    }

    @BridgeMethod(uiThread = true)
    public void preventScreenshot(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        // FLAG_SECURE on the host activity's window blocks screenshots and screen recording of
        // that window, and nothing here clears it again; no activity or window answers an inner
        // error.
        final Activity activity = ActivityUtils.findActivity(context.getContext());
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            sendSuccess(callback);
        } else {
            sendStatus(callback, ResultCode.GD_INNER_ERROR);
        }
    }

    @BridgeMethod()
    public void setAppBadge(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        sendStatus(callback, ResultCode.GD_FUNCTION_NOT_IMPL);
    }

    @BridgeMethod(uiThread = true)
    public void setClipboardData(BridgeContext context, DGBridgeCall<JsonObject> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) return;
        JsonObject jsonObject = call.getParam();
        final String clipboard = getString(jsonObject, "data");
        // A false result from copyToClipboard is reported as GD_PERMISSION_DENIED.
        boolean setClipboard = DeviceUtils.copyToClipboard(context.getContext(), clipboard);
        if (setClipboard) {
            sendSuccess(callback);
        } else {
            sendStatus(callback, ResultCode.GD_PERMISSION_DENIED);
        }
    }


    /**
     * Copies every DeviceInfo value into a flat map under the key names the page reads, one entry
     * per getter.
     */
    public static Map<String, Object> buildDeviceInfo(DeviceInfo info, View view) {
        final Map<String, Object> rs = new HashMap<>(32);
        rs.put("brand", info.getBrand());
        rs.put("channel", info.getChannel());
        rs.put("installChannel", info.getInstallChannel());
        rs.put("promotionChannel", info.getPromotionChannel());
        rs.put("ip", info.getIp());
        rs.put("macAddress", info.getMacAddress());
        rs.put("mem", info.getMem());
        rs.put("rom", info.getRom());
        rs.put("launchFrom", info.getLaunchFrom());
        rs.put("isFirstLaunch", info.isFirstLaunch());
        rs.put("notificationAuthorized", info.isNotificationAuthorized());
        rs.put("microphoneAuthorized", info.isMicrophoneAuthorized());
        rs.put("locationAuthorized", info.isLocationAuthorized());
        rs.put("cameraAuthorized", info.isCameraAuthorized());
        rs.put("storageAuthorized", info.isStorageAuthorized());
        rs.put("environment", info.getEnvironment());
        rs.put("uid", info.getUid());
        rs.put("system", info.getSystem());
        rs.put("clientVersion", info.getClientVersion());
        // Window size is measured from the given content view, so it can differ from the screen
        // size below when the page does not fill the display.
        rs.put("windowHeight", info.getWindowHeight(view));
        rs.put("windowWidth", info.getWindowWidth(view));
        rs.put("screenWidth", info.getScreenWidth());
        rs.put("screenHeight", info.getScreenHeight());
        rs.put("pixelRatio", info.getPixelRatio());
        rs.put("language", info.getLanguage());
        rs.put("model", info.getModel());
        rs.put("deviceId", info.getDeviceId());
        rs.put("sessionId", info.getSessionId());
        return rs;
    }

}
