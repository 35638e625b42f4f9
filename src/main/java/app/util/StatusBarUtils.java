/*
 * Switches an Activity window between full-screen, edge-to-edge and normal status-bar layouts.
 * Each entry point first finds the Activity by unwrapping ContextWrapper layers and does nothing
 * if none is found. Entering and leaving full screen pair a window-flag swap with a decor-view
 * insets listener: one zeroes the top system inset under a transparent status bar, the other keeps
 * it. setStatusBarMode picks between two system UI visibility variants, and both act only on API
 * 23 and above.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/**
 * 改变状态栏工具，主要用于深色模式与全屏模式切换
 */
public class StatusBarUtils {

    /**
     * 设置全屏模式
     */
    public static void setFullScreen(Context context) {
        final Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        setTransparentStatusBar(context);//全屏的时候，顶部可以透出内容
        final Window window = activity.getWindow();
        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared before FULLSCREEN
        // is added. exitFullScreen swaps the two flags back.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 透明化状态栏
     */
    public static void setTransparentStatusBar(Context context) {
        final Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        final Window window = activity.getWindow();
        final View decorView = window.getDecorView();
        // A view holds a single insets listener, so this replaces whatever keepTopInset installed,
        // and the later of the two calls wins.
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Default inset handling runs first, then only the top is rewritten. For example,
                // insets (0, 63, 0, 126) become (0, 0, 0, 126), so content draws under the status
                // bar while the side and bottom insets stay.
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                final int top = 0;
                return defaultInsets.replaceSystemWindowInsets(defaultInsets.getSystemWindowInsetLeft(), top,
                        defaultInsets.getSystemWindowInsetRight(), defaultInsets.getSystemWindowInsetBottom());
            }
        });
        // Requests a fresh insets pass so the new listener takes effect now instead of at the next
        // layout change.
        ViewCompat.requestApplyInsets(decorView);
        window.setStatusBarColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    /**
     * Recursive unwrap: a ContextThemeWrapper around an Activity yields that Activity. An
     * Application context unwraps to a base that is neither an Activity nor a wrapper, so the
     * result is null.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void setStatusBarColor(Context context, int color) {
        final Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        final Window window = activity.getWindow();
        window.setStatusBarColor(color);
    }

    // 浅色状态栏（深色文字）
    public static void setLightStatusBarIcons(Context context, boolean fullscreen) {
        final Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces every flag. fullscreen=true pairs dark icons with
            // LAYOUT_FULLSCREEN, and false pairs them with LAYOUT_STABLE, clearing any other flags
            // set earlier.
            decorView.setSystemUiVisibility(fullscreen ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setLayoutFullScreen(Context context, boolean fullscreen) {
        final Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This value omits LIGHT_STATUS_BAR, so calling it also clears dark icons, which is
            // how setStatusBarMode with light=false switches back.
            decorView.setSystemUiVisibility(fullscreen ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setStatusBarLight(Context context, boolean light) {
        setStatusBarMode(context, light, false);
    }

    public static void setStatusBarMode(Context context, boolean light, boolean fullscreen) {
        // light=true asks for dark icons on a light bar. light=false goes through the layout-only
        // variant, which drops the light flag.
        if (light) {
            setLightStatusBarIcons(context, fullscreen);
        } else {
            setLayoutFullScreen(context, fullscreen);
        }
    }

    /**
     * 非全屏模式
     */
    public static void exitFullScreen(Context context) {
        final Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        // The top-preserving listener is installed before the flags are restored, so the content
        // moves back below the status bar.
        keepTopInset(context);//退出全屏的时候，顶部不可以透出内容
        final Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public static void keepTopInset(Context context) {
        final Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        final Window window = activity.getWindow();
        final View decorView = window.getDecorView();
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                // All four insets pass through unchanged. Installing this replaces the zero-top
                // listener from setTransparentStatusBar.
                return defaultInsets.replaceSystemWindowInsets(defaultInsets.getSystemWindowInsetLeft(),
                        defaultInsets.getSystemWindowInsetTop(), defaultInsets.getSystemWindowInsetRight(), defaultInsets.getSystemWindowInsetBottom());
            }
        });
        ViewCompat.requestApplyInsets(decorView);
    }
}
