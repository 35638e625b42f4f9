/*
 * Gathers device, app, channel and permission facts for the bridge, mostly by reading platform
 * fields and other app services on each call. Screen sizes are converted once, in the constructor,
 * into density-independent units; window sizes are converted on each call from the given view. The
 * launch origin, the version string and the MAC address are computed on first use and cached in
 * public fields, so a value assigned to those fields from outside is returned as is. Permission
 * queries go to DeviceFlags and are not cached.
 */
package app.sdk.web.bridge.handlers.device;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.bratetia.library.adapter.ActivityStatusManager;

import app.core.ChannelManager;
import app.sdk.lib.device.DeviceFlags;
import app.util.DeviceUtils;
import app.util.PackageUtils;
import app.util.RomUtils;
import app.config.AppConfig;
import app.bridge.AppRuntime;

public class DeviceInfo implements app.bridge.api.DeviceInfo {
    /**
     * Field initializers run before the constructor body, so density is already set when the
     * constructor divides by it; a density of 0 leaves both screen fields at 0.
     */
    public final float density = DeviceUtils.getAppDensity();
    public int screenWidth;
    public int screenHeight;
    public String clientVersion;
    public int processType;
    public String macAddress;

    public DeviceInfo() {
        if (density != 0.0F) {
            // Pixels are divided by density and truncated. For example, 1080 px at density 3.0
            // gives 360, and 1081 px gives 360.33, which the cast turns into 360.
            screenWidth = (int) (DeviceUtils.getAppScreenWidth() / density);
            screenHeight = (int) (DeviceUtils.getAppScreenHeight() / density);
        }
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public int getLaunchFrom() {
        // Zero means not yet resolved. Root activity names map as "main" to 1, "push" to 2 and
        // "share_h5" to 3. Any other name leaves 0, so the lookup runs again on the next call.
        // Once a non-zero value is stored it is never recomputed.
        if (processType == 0) {
            String rootActivityName = ActivityStatusManager.getInstance().getRootActivityName();
            if (TextUtils.equals("main", rootActivityName)) {
                processType = 1;
            } else if (TextUtils.equals("push", rootActivityName)) {
                processType = 2;
            } else if (TextUtils.equals("share_h5", rootActivityName)) {
                processType = 3;
            }
        }
        return processType;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getRom() {
        return RomUtils.getRomName();
    }

    @Override
    public String getDeviceId() {
        return AppConfig.deviceId;
    }

    @Override
    public String getEnvironment() {
        return "release";
    }

    @Override
    public String getInstallChannel() {
        return ChannelManager.getInstance().getFirstInstallChannel();
    }

    @Override
    public String getLanguage() {
        return RomUtils.getLanguage();
    }

    @Override
    public String getUid() {
        return AppRuntime.getInstance().getAuthProvider().getToken();
    }

    @Override
    @Deprecated
    public String getPromotionChannel() {
        // Returns ChannelManager's effective channel. This is a separate lookup from getChannel
        // and getInstallChannel.
        return ChannelManager.getInstance().getEffectiveChannel();
    }

    @Override
    public String getClientVersion() {
        // Built once from the package version name and code, for example "1.2.3" and 45 give
        // "1.2.3(45)". Later calls return the cached string.
        if (clientVersion == null) {
            clientVersion = PackageUtils.getVersionName(AppRuntime.getInstance().getContext()) + "("
                    + PackageUtils.getVersionCode(AppRuntime.getInstance().getContext()) + ")";
        }
        return clientVersion;
    }

    @Override
    public boolean isNotificationAuthorized() {
        return DeviceFlags.isNotificationAuthorized();
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public boolean isMicrophoneAuthorized() {
        return DeviceFlags.isMicrophoneAuthorized();
    }

    @Override
    public boolean isLocationAuthorized() {
        return DeviceFlags.isLocationAuthorized();
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public boolean isCameraAuthorized() {
        return DeviceFlags.isCameraAuthorized();
    }

    @Override
    public float getPixelRatio() {
        return density;
    }

    @Override
    public int getWindowWidth(View view) {
        final int width = view == null ? 0 : view.getWidth();
        // A null view counts as width 0. When density is 0 the raw pixel width is returned
        // unconverted, which avoids dividing by zero.
        return density != 0.0F ? (int) (width / density) : width;
    }

    @Override
    public boolean isFirstLaunch() {
        return ChannelManager.getInstance().isFirstLaunch();
    }

    @Override
    public String getSystem() {
        // Prefixes the platform release string, for example "Android 13".
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public long getMem() {
        return DeviceUtils.getUsedMemoryMb(AppRuntime.getInstance().getContext());
    }

    @Override
    public String getMacAddress() {
        // Only a non-null result is cached, so a null from DeviceUtils makes the next call query
        // again.
        if (macAddress == null) {
            macAddress = DeviceUtils.getMacAddress(AppRuntime.getInstance().getContext());
        }
        return macAddress;
    }

    @Override
    public String getSessionId() {
        // The session id reported here is ChannelManager's install id.
        return ChannelManager.getInstance().getInstallId();
    }

    @Override
    public boolean isStorageAuthorized() {
        return DeviceFlags.isStorageAuthorized();
    }

    @Override
    public String getIp() {
        return AppConfig.abi;
    }

    @Override
    public int getWindowHeight(View view) {
        final int height = view == null ? 0 : view.getHeight();
        // Same conversion as getWindowWidth: 0 for a null view, and raw pixels when density is 0.
        return density != 0.0F ? (int) (height / density) : height;
    }

    @Override
    public String getChannel() {
        return ChannelManager.getInstance().getChannel();
    }
}
