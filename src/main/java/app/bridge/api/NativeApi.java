/*
 * Storage contract with session and local tiers, each in a scoped form keyed by source, uid or
 * proId and an open form keyed only by key, plus clearing, refresh and reload.
 */
package app.bridge.api;

public interface NativeApi {

    void setSessionData(String key, String value, String source, String scope);

    void setLocalData(String key, String value, String source, String uid, String scope);

    String getOpenLocalData(String key);

    String getOpenSessionData(String key);

    String getLocalData(String key, String proId, String uid, String source);

    void setOpenSessionData(String key, String value);

    void clearSession(String host);

    void setOpenLocalData(String key, String value);

    void clearAll();

    String getSessionData(String key, String proId, String source);

    void refresh();

    void reload();
}
