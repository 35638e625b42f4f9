/*
 * Wraps one shared Gson instance for serializing and parsing. Each failure is turned into a
 * fallback, "{}" or null, after its stack trace is printed. Typed field readers over JsonObject
 * return a default when the object or the key is absent. fromJsonList builds a parameterized List
 * type and goes through fromJsonType.
 */
package app.util;

import android.text.TextUtils;

import com.bratetia.library.util.MapDeserializerDoubleAsIntFix;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Json Utils
 */
public class JsonUtils {

    /**
     * serializeNulls writes null fields as JSON null instead of omitting them. The adapter applies
     * to the exact type Map<String, Object>. Complex map key serialization writes maps with
     * non-primitive keys as arrays of key/value pairs.
     */
    public static final Gson GSON = new GsonBuilder().serializeNulls()
            .registerTypeAdapter(new TypeToken<Map<String, Object>>(){}.getType(), new MapDeserializerDoubleAsIntFix())
            .enableComplexMapKeySerialization()
            .create();

    public static String toJson(Object obj) {
        if (obj == null) {
            // Null input gives the same "{}" as a serialization failure.
            return "{}";
        }
        try {
            return GSON.toJson(obj);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * 基本类型 fromJson，如 new TypeToken<List<T>>() {}.getType();
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // For example, String.class builds the type List<String>.
        return fromJsonType(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 基本类型 fromJson，如 new TypeToken<List<T>>() {}.getType();
     */
    public static <T> T fromJsonType(String json, Type type) {
        // Only the exact string "[]" is short-circuited to null, so an empty array yields null
        // instead of an empty list, while "[ ]" is parsed and yields an empty list.
        if (!TextUtils.isEmpty(json) && type != null && !TextUtils.equals("[]", json)) {
            try {
                return GSON.fromJson(json, type);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean getBoolean(JsonObject jsonObject, String key) {
        return getBooleanOrDefault(jsonObject, key, false);
    }

    public static boolean getBooleanOrDefault(JsonObject jsonObject, String key, boolean defaultValue) {
        if(jsonObject == null) {
            return defaultValue;
        }
        JsonElement field = jsonObject.get(key);
        if(field != null) {
            // The default covers only a missing key. A present JSON null or a non-primitive value
            // makes getAsBoolean throw.
            return field.getAsBoolean();
        }
        return defaultValue;
    }

    public static int getInt(JsonObject jsonObject, String key) {
        return getIntOrDefault(jsonObject, key, 0);
    }

    public static int getIntOrDefault(JsonObject jsonObject, String key, int defaultValue) {
        if(jsonObject == null) {
            return defaultValue;
        }
        JsonElement field = jsonObject.get(key);
        if(field != null) {
            // A string field "12" converts to 12. "abc" throws NumberFormatException, and a
            // present JSON null also throws.
            return field.getAsInt();
        }
        return defaultValue;
    }

    public static JsonArray getJsonArray(JsonObject jsonObject, String key) {
        return getJsonArrayOrDefault(jsonObject, key, null);
    }

    public static JsonArray getJsonArrayOrDefault(JsonObject jsonObject, String key, JsonArray defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        JsonElement fields = jsonObject.get(key);
        // Unlike the scalar readers, a value of the wrong kind returns the default instead of
        // throwing.
        if (fields != null && fields.isJsonArray()) {
            return fields.getAsJsonArray();
        }
        return defaultValue;
    }

    public static JsonObject getJsonObject(JsonObject jsonObject, String key) {
        return getJsonObjectOrDefault(jsonObject, key, null);
    }

    public static JsonObject getJsonObjectOrDefault(JsonObject jsonObject, String key, JsonObject defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        JsonElement fields = jsonObject.get(key);
        if (fields != null && fields.isJsonObject()) {
            return fields.getAsJsonObject();
        }
        return defaultValue;
    }

    public static String getString(JsonObject jsonObject, String key) {
        return getStringOrDefault(jsonObject, key, null);
    }

    public static String getStringOrDefault(JsonObject jsonObject, String key, String defaultValue) {
        if(jsonObject == null) {
            return defaultValue;
        }
        JsonElement name = jsonObject.get(key);
        if(name != null) {
            // A numeric field 5 comes back as "5". A present JSON null throws.
            return name.getAsString();
        }
        return defaultValue;
    }

    public static boolean isJsonObject(String json) {
        JsonElement jsonElement;
        try{
            // A null or malformed input lands in the catch and gives false. "{}" gives true, while
            // "[1]" gives false.
            jsonElement = JsonParser.parseString(json);
        }catch(Exception e){
            return false;
        }
        if(jsonElement == null) {
            return false;
        }
        return jsonElement.isJsonObject();
    }
}
