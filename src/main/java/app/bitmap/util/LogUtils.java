/*
 * Logging hooks whose empty bodies drop every message and throwable passed in.
 */
package app.bitmap.util;

public class LogUtils {
    public static void log(Object msg) {
    }

    public static void logThrowable(Throwable throwable) {
    }
}
