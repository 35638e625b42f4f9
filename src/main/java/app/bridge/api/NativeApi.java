package app.bridge.api;

public interface NativeApi {

    void writeFields(String scope, String key, String value, String type);

    void writeBatch(String scope, String key, String value, String type, String extra);

    String readValue(String key);

    String lookupValue(String key);

    String queryString(String scope, String key, String defaultValue, String extra);

    void putString(String key, String value);

    void deleteValue(String key);

    void removeKey(String scope, String key);

    void clearAll();

    String buildUrl(String base, String path, String query);

    void refresh();

    void reload();
}
