package app.storage;

import android.content.Context;
import android.os.Parcelable;

/**
 * init must be called before any other method.
 */
public interface KeyValueStore {
    void init(Context context);

    // 通过被序列化的对象创建/更新键值对
    void putObject(String key, Parcelable value);

    // 通过一个字符串创建/更新键值对
    void putString(String key, String value);

    // 通过一个布尔值创建/更新键值对
    void putBoolean(String key, boolean value);

    // 通过一个整数值创建/更新键值对
    void putInt(String key, int value);

    // 通过一个长整数值创建/更新键值对
    void putLong(String key, long value);

    // 通过一个key字符串查询其对应的布尔值. 如果查询失败,将返回默认值false
    boolean getBoolean(String key);

    // 通过一个key字符串查询其对应的长整数值. 如果查询失败,将返回默认值0
    long getLong(String key);

    // 通过一个key字符串查询其对应的整数值. 如果查询失败,将返回默认值defValue
    int getInt(String key, int defValue);

    // 通过一个key唯一标识符来查询键值对中相应的值. 如果查询失败,将返回默认值defValue
    String getString(String key, String defValue);

    /**
     * 得到键值对中保存的被序列化的对象
     */
    <T extends Parcelable> T getObject(String key, Class<T> tClass);

    /**
     * Neither this nor getString(key) takes a default, so the value for a missing key is up to the
     * implementation.
     */
    int getInt(String key);

    String getString(String key);

    /**
     * Only contains can tell a stored false, 0 or empty value apart from a missing key.
     */
    boolean contains(String key);

    void remove(String key);

    void remove(String... key);
}
