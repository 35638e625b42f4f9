/*
 * Identifies the vendor ROM by probing system properties and caches the result in static fields.
 * The first isRom or getRomName call pays for the probes, and later calls only compare strings.
 * The is-checks, getMarketPackage and getRomName all route through isRom, and getLanguage caches
 * the default locale tag in the same way.
 */
package app.util;

import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class RomUtils {
    /**
     * Null until the first isRom call fills it; each later isRom answers from this value.
     */
    public static String romName;
    /**
     * Holds the matched property's value, the build display string, or unknown.
     */
    public static String romVersion;
    public static String language;

    public static boolean isRom(String expectedRom) {
        if (RomUtils.romName != null) {
            return RomUtils.romName.equalsIgnoreCase(expectedRom);
        }
        String name;
        // Each probe assigns romVersion before testing it, so a failed probe's empty or null value
        // is overwritten by the next one; if an empty first probe is followed by a second that
        // returns 12.0, romVersion ends as 12.0.
        if (!TextUtils.isEmpty(RomUtils.romVersion = RomUtils.getSystemProperty("ro.miui.ui.version.name")) ) {
            name = "MIUI";
            RomUtils.romName = name;
        } else if (!TextUtils.isEmpty(RomUtils.romVersion = RomUtils.getSystemProperty("ro.build.version.emui"))) {
            name = "EMUI";
            RomUtils.romName = name;
        } else if (!TextUtils.isEmpty(RomUtils.romVersion = RomUtils.getSystemProperty("ro.build.version.opporom"))) {
            name = "OPPO";
            RomUtils.romName = name;
        } else if (!TextUtils.isEmpty(RomUtils.romVersion = RomUtils.getSystemProperty("ro.vivo.os.version"))) {
            name = "VIVO";
            RomUtils.romName = name;
        } else if (!TextUtils.isEmpty(RomUtils.romVersion = RomUtils.getSystemProperty("ro.smartisan.version"))) {
            name = "SMARTISAN";
            RomUtils.romName = name;
        } else if ((RomUtils.romVersion = Build.DISPLAY).toUpperCase().contains(
                "FLYME")) {
            // When no property matches, the build display string is searched case-insensitively
            // for a vendor marker and kept as the version.
            RomUtils.romName = "FLYME";
        } else {
            // The fallback stores the manufacturer uppercased, so a manufacturer of abc is stored
            // as ABC and still matches isRom("abc") case-insensitively.
            RomUtils.romVersion = "unknown";
            name = Build.MANUFACTURER;
            RomUtils.romName = name.toUpperCase();
        }
        String msg = "------->sName:%s, room:%s";
        LogUtils.logDebug(msg, RomUtils.romName, expectedRom);
        return RomUtils.romName.equalsIgnoreCase(expectedRom);
    }

    /**
     * Computes the language tag once and caches it; from API 24 it takes the first locale in the
     * default list, giving a tag such as zh-CN.
     */
    public static String getLanguage() {
        if (TextUtils.isEmpty(RomUtils.language)) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            RomUtils.language = locale.toLanguageTag();
        }
        return RomUtils.language;
    }

    /**
     * Checks vendors in a fixed order and returns the matching store package, or null when none
     * match; only the first check can trigger the property probes.
     */
    public static String getMarketPackage() {
        String marketPackage = null;
        if (RomUtils.isEmui()) {
            marketPackage = "com.huawei.appmarket";
        } else if (RomUtils.isMiui()) {
            marketPackage = "com.xiaomi.market";
        } else if (RomUtils.isOppo()) {
            marketPackage = "com.oppo.market";
        } else if (RomUtils.isVivo()) {
            marketPackage = "com.bbk.appstore";
        } else if (RomUtils.isFlyme()) {
            marketPackage = "com.meizu.mstore";
        }
        return marketPackage;
    }

    public static String getRomName() {
        if (RomUtils.romName == null) {
            RomUtils.isRom("");
        }
        return RomUtils.romName;
    }

    /**
     * Runs getprop as a child process and returns its first output line; the result is null if the
     * command cannot run or prints nothing, and the process is destroyed in finally.
     */
    public static String getSystemProperty(String key) {
        BufferedReader br = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + key);
            br = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = br.readLine();
            br.close();
            return line;
        } catch (IOException e) {
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }

    public static String getUserAgent() {
        StringBuilder mUserAgent = new StringBuilder();
        try {
            String userAgent = System.getProperty("http.agent");
            if (!TextUtils.isEmpty(userAgent)) {
                int N = userAgent.length();
                for (int i = 0; i < N; ++i) {
                    char c = userAgent.charAt(i);
                    if (c > 31 && c < 127) {
                        mUserAgent.append(c);
                    } else {
                        mUserAgent.append(String.format("\\u%04x", (int) c));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return mUserAgent.toString();
    }

    public static boolean isEmui() {
        return RomUtils.isRom("EMUI");
    }

    public static boolean isFlyme() {
        return RomUtils.isRom("FLYME");
    }

    public static boolean isMiui() {
        return RomUtils.isRom("MIUI");
    }

    public static boolean isOppo() {
        return RomUtils.isRom("OPPO");
    }

    public static boolean isVivo() {
        return RomUtils.isRom("VIVO");
    }
}
