package app.util;

import com.orhanobut.logger.Logger;

public class LogUtils {

    /**
     * Public switch read on every call; false silences all four levels.
     */
    public static boolean enabled = true;

    /**
     * 调试信息
     *
     * @param text 文字
     * @param args 参数
     */
    public static void logDebug(String text, Object... args) {
        if (!enabled) {
            return;
        }
        Logger.d("Digital:" + text, args);
    }

    /**
     * 普通信息
     *
     * @param text 文字
     * @param args 参数
     */
    public static void logInfo(String text, Object... args) {
        if (!enabled) {
            return;
        }
        Logger.i("Digital:" + text, args);
    }

    /**
     * 错误信息
     *
     * @param e    异常
     * @param text 文字
     * @param args 参数
     */
    public static void logError(Throwable e, String text, Object... args) {
        if (!enabled) {
            return;
        }
        // Errors skip the "Digital:" prefix the other levels add, and null text becomes an empty
        // string.
        Logger.e(e, text == null ? "" : text, args);
    }

    /**
     * 警告信息
     *
     * @param text 文字
     * @param args 参数
     */
    public static void logWarning(String text, Object... args) {
        if (!enabled) {
            return;
        }
        Logger.w("Digital:" + text, args);
    }
}
