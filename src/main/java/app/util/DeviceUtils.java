/*
 * Reads screen metrics, clipboard text, memory use and the Wi-Fi address, and opens the app
 * details settings page. The screen helpers use the application's resources from AppContext. The
 * clipboard, memory and settings helpers work through the Context passed in, and clearClipboard is
 * built on copyToClipboard.
 */
package app.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;

import app.init.AppContext;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Screen, clipboard and memory facts of this device.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * The screen values come from the application object, so AppContext must already hold it.
     */
    private static Resources appResources() {
        return AppContext.getInstance().getApplication().getResources();
    }

    public static float getAppDensity() {
        return appResources().getDisplayMetrics().density;
    }

    public static int getAppScreenWidth() {
        return appResources().getDisplayMetrics().widthPixels;
    }

    public static int getAppScreenHeight() {
        return appResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight() {
        Resources resources = appResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen, and the height is then 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The clipboard's first text, or null when it holds none.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item is read. An item without text, such as a uri, gives null.
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        // A null text becomes an empty string, so clearClipboard leaves an empty clip instead of
        // removing the clip.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text == null ? "" : text));
        return true;
    }

    public static void clearClipboard(Context context) {
        copyToClipboard(context, null);
    }

    public static long getUsedMemoryMb(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // RAM in use across the whole device, not this app alone, turned from bytes to MiB by
        // integer division. For example, 4294967296 total minus 1610612736 available gives 2560.
        return (info.totalMem - info.availMem) / (1024 * 1024);
    }

    /**
     * The Wi-Fi interface's hardware address ("aa:bb:..."), or null when it has none.
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                // %02x on a byte prints its unsigned value as two lowercase digits, so -85 becomes
                // ab. A colon goes before every byte except the first.
                builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (SocketException e) {
            return null;
        }
    }

    /**
     * Opens the system's details page of the package; false when nothing can show it.
     */
    public static boolean openAppDetailsSettings(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The resolveActivity check avoids ActivityNotFoundException. FLAG_ACTIVITY_NEW_TASK lets
        // a context that is not an Activity start the page.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
