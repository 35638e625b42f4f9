/*
 * Implements KeyValueStore on a single named MMKV instance, mapping each put to an encode and each
 * get to the matching decode. init must be called first, because it initialises the MMKV library
 * and assigns mmkv. Every other method dereferences mmkv and throws a NullPointerException until
 * then.
 */
package app.storage;

import android.content.Context;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

public class MmkvStore implements KeyValueStore {
    public MMKV mmkv;

    @Override
    public void init(Context context) {
        MMKV.initialize(context);
        // All values share the one instance with this id, so keys from different callers must not
        // collide.
        mmkv = MMKV.mmkvWithID("digital_app_key_value");
    }

    @Override
    public void remove(String... key) {
        // A null or empty key array is skipped before it reaches MMKV.
        if (key != null && key.length > 0) {
            mmkv.removeValuesForKeys(key);
        }
    }

    @Override
    public void putObject(String key, Parcelable value) {
        mmkv.encode(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mmkv.encode(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mmkv.encode(key, value);
    }

    @Override
    public boolean getBoolean(String key) {
        return mmkv.decodeBool(key);
    }

    @Override
    public long getLong(String key) {
        return mmkv.decodeLong(key);
    }

    @Override
    public int getInt(String key, int def) {
        return mmkv.decodeInt(key, def);
    }

    @Override
    public String getString(String key, String def) {
        return mmkv.decodeString(key, def);
    }

    @Override
    public <T extends Parcelable> T getObject(String key, Class<T> tClass) {
        return mmkv.decodeParcelable(key, tClass);
    }

    @Override
    public void putInt(String key, int value) {
        mmkv.encode(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        mmkv.encode(key, value);
    }

    /**
     * Neither this overload nor getString(key) passes a default, so the result for a missing key
     * is whatever MMKV's no-default decode methods return.
     */
    @Override
    public int getInt(String key) {
        return mmkv.decodeInt(key);
    }

    @Override
    public String getString(String key) {
        return mmkv.decodeString(key);
    }

    @Override
    public boolean contains(String key) {
        return mmkv.containsKey(key);
    }

    @Override
    public void remove(String key) {
        mmkv.remove(key);
    }
}
