/*
 * Answers, from the application stored in AppContext, whether camera, location, microphone,
 * storage and notification access are available. Below API level 23 the permission checks return
 * true, since those permissions are granted at install time there. Notification status comes from
 * NotificationManagerCompat and falls back to false on any exception.
 */
package app.permission;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.init.AppContext;

public class PermissionChecker {

    /**
     * Always returns true, on every device and API level.
     */
    public static boolean isSdkSupported() {
        return true;
    }


    /**
     * 判断调用方有没有相机的权限
     */
    public static boolean hasCameraPermission() {
        Context context = AppContext.getInstance().getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Context.checkSelfPermission exists only from API 23, which is why this version guard
            // is needed.
            return context.checkSelfPermission(Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * 判断调用方有没有定位的权限
     */
    public static boolean hasLocationPermission() {
        Application application = AppContext.getInstance().getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Either fine or coarse location being granted is enough to return true.
            return ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }
    public static boolean hasMicrophonePermission() {
        Application application = AppContext.getInstance().getApplication();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns true if either RECORD_AUDIO or the microphone group name is reported as
            // granted.
            return ContextCompat.checkSelfPermission(application, Manifest.permission.RECORD_AUDIO) == android.content.pm.PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(application, Manifest.permission_group.MICROPHONE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * 判断调用方有没有通知栏提示的权限
     */
    public static boolean isNotificationEnabled() {
        boolean result=false;
        NotificationManagerCompat notificationManagerCompat;
        try {
           notificationManagerCompat= NotificationManagerCompat.from(AppContext.getInstance().getApplication());
           // Any exception from creating the manager or querying it is caught and reported as
           // disabled.
           result= notificationManagerCompat.areNotificationsEnabled();
        }catch (Exception e){
            result=false;
        }
        return result;
    }

    public static boolean hasStoragePermission() {
        Context context = AppContext.getInstance().getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Unlike location, storage needs both write and read granted; if either is missing,
            // the result is false.
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }
}
