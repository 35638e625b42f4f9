/*
 * Null-tolerant readers for Android Bundle and Intent extras. Each getter falls back to a default
 * or null when the bundle or intent is null, the key is missing or the value has an unusable type.
 * The Parcelable readers log failures through LogUtils instead of throwing. Each getX form
 * delegates to its getXOrDefault form with false, 0 or null.
 */
package app.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

public class BundleUtils {

    public static boolean getBoolean(Bundle bundle, String key) {
        return getBooleanOrDefault(bundle, key, false);
    }

    public static boolean getBooleanOrDefault(Bundle bundle, String key, boolean defaultValue) {
        if(bundle != null) {
            // The raw get means a value stored as a Boolean or as a String is accepted.
            Object obj = bundle.get(key);
            if(obj instanceof Boolean) {
                return (Boolean) obj;
            } else if (obj instanceof String) {
                String value = (String) obj;
                // The comparison ignores case, so "TRUE" gives true and "False" gives false, while
                // "yes" falls through to the default.
                if("true".equals(value.toLowerCase())) {
                    return true;
                } else if("false".equals(value.toLowerCase())) {
                    return false;
                }
            }
        }
        return defaultValue;
    }

    public static int getInt(Bundle bundle, String key) {
        return getIntOrDefault(bundle, key, 0);
    }

    public static int getIntOrDefault(Bundle bundle, String key, int defaultValue) {
        if(bundle != null) {
            Object obj = bundle.get(key);
            // Any Number is narrowed with intValue, so a stored 3.9 gives 3.
            if(obj instanceof Number) {
                return ((Number) obj).intValue();
            } else if(obj instanceof String) {
                String value = (String) obj;
                // "42" gives 42, while "4.2" or "abc" throw NumberFormatException, which is
                // swallowed so the default is returned.
                if(!TextUtils.isEmpty(value)) {
                    try {
                        return Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return defaultValue;
    }

    public static <T extends Parcelable> T getParcelableFromIntent(Intent intent, String key) {
        if(intent != null && intent.getExtras() != null) {
            try {
                // The cast to T is unchecked, so a Parcelable of another class fails with
                // ClassCastException at the caller's assignment, outside this catch.
                return (T) intent.getExtras().getParcelable(key);
            }
            catch (Throwable e) {
                LogUtils.logError(e, "getParcelable");
            }
        }
        return null;
    }

    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key) {
        try {
            if(bundle != null) {
                return (T) bundle.getParcelable(key);
            }
        }
        catch (Throwable e) {
            LogUtils.logError(e, "getParcelable");
        }
        return null;
    }

    public static <T extends Parcelable> SparseArray<T> getSparseParcelableArray(Bundle bundle, String key) {
        try {
            if (bundle != null) {
                return bundle.getSparseParcelableArray(key);
            }
        }
        catch (Throwable e) {
            LogUtils.logError(e, "getSparseParcelableArray");
        }
        return null;
    }

    public static String getString(Bundle bundle, String key) {
        return getStringOrDefault(bundle, key, null);
    }

    public static String getStringOrDefault(Bundle bundle, String key, String defaultValue) {
        if(bundle != null) {
            Object object = bundle.get(key);
            if(object != null) {
                if(object instanceof String) {
                    return (String) object;
                } else {
                    // A non-String value is returned through toString, so a stored int 5 gives
                    // "5".
                    return object.toString();
                }
            }
        }
        return defaultValue;
    }

    public static Bundle getExtras(Intent intent) {
        if(intent != null && intent.getExtras() != null) {
            return intent.getExtras();
        }
        // An empty Bundle is returned instead of null, so callers can read from it without a null
        // check.
        return new Bundle();
    }
}
