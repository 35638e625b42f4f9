/*
 * Answers whether notifications are enabled and whether each runtime permission is granted. Every
 * call asks the system again through the context held by AppRuntime. Nothing is cached, so the
 * results follow changes the user makes in settings.
 */
package app.sdk.lib.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.bridge.AppRuntime;

/**
 * What the user has allowed this app: notifications and the runtime permissions a page may ask
 * about in getSystemInfo.
 */
public final class DeviceFlags {
    private DeviceFlags() {
    }

    public static boolean isNotificationAuthorized() {
        return NotificationManagerCompat.from(AppRuntime.getInstance().getContext()).areNotificationsEnabled();
    }

    public static boolean isMicrophoneAuthorized() {
        return granted(Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isLocationAuthorized() {
        // Either precision counts as allowed, so a grant of coarse location alone returns true.
        return granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isCameraAuthorized() {
        return granted(Manifest.permission.CAMERA);
    }

    public static boolean isStorageAuthorized() {
        // Only the read permission is checked here.
        return granted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static boolean granted(String permission) {
        Context context = AppRuntime.getInstance().getContext();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
