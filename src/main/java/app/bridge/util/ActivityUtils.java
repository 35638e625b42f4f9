/*
 * Static helpers that find the Activity a Context wraps, look up installed packages and report
 * connectivity. findActivity is the shared step: getFragmentActivity and isAvailable both start
 * from it, and each treats a missing Activity in its own way.
 */
package app.bridge.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

/**
 * The Activity behind a context, installed packages and the network state.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * Walks the ContextWrapper chain to its Activity; null when none is wrapped.
     */
    public static Activity findActivity(Context context) {
        // The loop stops at the first context that is not a ContextWrapper. An Application context
        // unwraps to its base context, which is not a wrapper, so it yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static FragmentActivity getFragmentActivity(Context context) {
        Activity activity = findActivity(context);
        // Null when there is no Activity, or when the Activity is not a FragmentActivity.
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    /**
     * False when the context's Activity is finishing or destroyed.
     */
    public static boolean isAvailable(Context context) {
        Activity activity = findActivity(context);
        // With no Activity behind the context the result is true, so a non-Activity context counts
        // as available.
        return activity == null || !(activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * The installed package's info, or null when it is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic package info only.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
