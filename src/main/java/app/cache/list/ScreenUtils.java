/*
 * Static helpers that report the usable window size in pixels and convert dp values to pixels from
 * a Context's display metrics. The size methods use the WindowMetrics API on Android R and later
 * and the older Display metrics path before it, and both return 0 for a null context. The
 * conversion methods read density from the context's resources.
 */
package app.cache.list;

import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

public class ScreenUtils {
    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // On R and later the window bounds are reduced by the system bar insets, measured even
            // while the bars are hidden, so status and navigation bars are always excluded.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                Insets insets = windowMetrics.getWindowInsets()
                        .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                // Example: bounds height 2400 with top inset 80 and bottom inset 48 gives 2272.
                screenHeight = windowMetrics.getBounds().height() - insets.top - insets.bottom;
            } else {
                // Before R, the default display's heightPixels is returned as is, with no inset
                // subtraction, so the two branches can give different numbers on the same screen.
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                screenHeight = dm.heightPixels;
            }
        }
        return screenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        int screenWidth = 0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                Insets insets = windowMetrics.getWindowInsets()
                        .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                screenWidth = windowMetrics.getBounds().width() - insets.left - insets.right;
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
            }
        }
        return screenWidth;
    }

    /**
     * 屏幕密度
     */
    public static float getDensity(Context context) {
        // Unlike the size methods, this requires a non-null context.
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static int dipToPx(Context context, int dipValue) {
        // Adding 0.5 before the int cast rounds positive results to nearest: 10 dp at density 2.75
        // is 27.5 + 0.5 = 28.0, giving 28 instead of a truncated 27.
        return (int) (dipValue * getDensity(context) + 0.5);
    }
}
