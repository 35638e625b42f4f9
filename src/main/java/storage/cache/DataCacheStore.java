/*
 * Implements the native key-value storage API in four tiers: per-source session data, per-source
 * and per-uid local data, and global local and session data. Each read checks an in-memory
 * LruCache first, falls back to the matching Room DAO from CacheDatabaseManager, and caches what
 * it returns. Each write updates the cache first, then inserts the row and stores the returned id
 * on the entity. The clear methods evict a cache at once and delete table rows on a background
 * executor. User-tier entries carry a JSON scope list that limits which proId may read them.
 */
package storage.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.bratetia.yst.common.room.GlobalDataEntity;
import com.bratetia.yst.common.room.UserLocalDataEntity;
import com.bratetia.yst.common.room.UserSessionDataEntity;

import app.bridge.AppRuntime;
import app.bridge.api.NativeApi;
import app.thread.AppExecutors;
import app.util.JsonUtils;
import app.util.LogUtils;

import java.util.List;

public class DataCacheStore implements NativeApi {

    //会话级别的key-value数据
    public final LruCache<String, UserSessionDataEntity> userSessionCache = new LruCache<>(1048576);

    //用户级别的本地key-value数据
    public final LruCache<String, UserLocalDataEntity> userLocalCache = new LruCache<>(1048576);

    //全局的本地key-value数据
    public final LruCache<String, GlobalDataEntity> globalLocalCache = new LruCache<>(1048576);

    //全局的会话key-value数据
    public final LruCache<String, GlobalDataEntity> globalSessionCache = new LruCache<>(1048576);


    @Override
    public String getSessionData(String key, String proId, String source) {
        // An empty source falls back to proId. With key "k", proId "p1" and no source, the cache
        // key becomes "k_p1".
        source = TextUtils.isEmpty(source) ? proId : source;
        String sessionKey = buildSessionKey(key, source);
        UserSessionDataEntity data = userSessionCache.get(sessionKey);
        if (data == null) {
            data = queryUserSessionData(key, source);
        }
        LogUtils.logDebug("---->getUserSessionData:%s", data);
        if (data != null) {
            // The scope is parsed as a JSON list of proIds. A null list lets any caller read;
            // otherwise proId must be in the list. A denied read returns null and is not cached,
            // but an entry that was already cached stays in the cache.
            List<String> proIds = JsonUtils.fromJsonList(data.scope, String.class);
            if (proIds == null || proIds.contains(proId)) {
                userSessionCache.put(sessionKey, data);
                return data.value;
            }
        }
        return null;
    }

    @Override
    public void setSessionData(String key, String value, String source, String scope) {
        // Unlike the getter, this method uses an empty source as it is and does not replace it
        // with proId.
        String sessionKey = buildSessionKey(key, source);
        // Reusing the stored row keeps its existing id on the entity passed to insert.
        UserSessionDataEntity data = queryUserSessionData(key, source);
        if (data == null) {
            data = new UserSessionDataEntity();
        }
        data.key = key;
        data.updateTime = System.currentTimeMillis();
        data.scope = scope;
        data.value = value;
        data.host = source;
        // The cache is written before the database, so if the insert throws, the value can still
        // be read from the cache but is not persisted.
        userSessionCache.put(sessionKey, data);
        try {
            data.id = AppRuntime.getInstance().getCacheDatabaseManager().getSessionDao().insert(data);
        } catch (Exception e) {
            LogUtils.logError(e, "setUserSessionData");
        }
        LogUtils.logDebug("---->setUserSessionData:%s", data);
    }

    @Override
    public String getLocalData(String key, String proId, String uid, String source) {
        source = TextUtils.isEmpty(source) ? proId : source;
        // An empty uid is replaced by getUid(). For key "a", source "h", an empty uid and a token
        // "t", the key is "a_h_t".
        String localKey = buildLocalKey(key, source, uid);
        UserLocalDataEntity data = userLocalCache.get(localKey);
        if (data == null) {
            data = queryUserLocalData(key, source, uid);
        }
        LogUtils.logDebug("---->getUserLocalData:key:%s, targetSource:%s, uid:%s, result:%s", key, source, uid, data);
        if (data != null) {
            List<String> proIds = JsonUtils.fromJsonList(data.scope, String.class);
            if (proIds == null || proIds.contains(proId)) {
                userLocalCache.put(localKey, data);
                return data.value;
            }
        }
        return null;
    }

    @Override
    public void setLocalData(String key, String value, String source, String uid, String scope) {
        String localKey = buildLocalKey(key, source, uid);
        UserLocalDataEntity data = queryUserLocalData(key, source, uid);
        if (data == null) {
            data = new UserLocalDataEntity();
        }
        data.key = key;
        data.updateTime = System.currentTimeMillis();
        data.scope = scope;
        data.value = value;
        data.host = source;
        // Stores the same uid that buildLocalKey and queryUserLocalData substitute, so a later
        // read with an empty uid looks up this uid.
        data.uid = TextUtils.isEmpty(uid) ? getUid() : uid;
        userLocalCache.put(localKey, data);
        try {
            data.id = AppRuntime.getInstance().getCacheDatabaseManager().getLocalDao().insert(data);
        } catch (Exception e) {
            LogUtils.logError(e, "setUserLocalData");
        }
        LogUtils.logDebug("---->setUserLocalData:key:%s, targetSource:%s, result:%s scope:%s uid:%s", key, source, data, scope, uid);
    }

    @Override
    public void setOpenLocalData(String key, String value) {
        GlobalDataEntity data = queryGlobalData(key, false);
        if (data == null) {
            data = new GlobalDataEntity();
        }
        data.value = value;
        data.key = key;
        // Global rows share one DAO and are told apart by session: 0 here and 1 in setOpenSessionData.
        // queryGlobalData must use the matching flag.
        data.session = 0;
        data.updateTime = System.currentTimeMillis();
        // Global entries are cached under the bare key, with no source, uid or scope.
        // getOpenLocalData returns them to any caller without a scope check.
        globalLocalCache.put(key, data);
        try {
            data.id = AppRuntime.getInstance().getCacheDatabaseManager().getGlobalDao().insert(data);
        } catch (Exception e) {
            LogUtils.logError(e, "setGlobalLocalData");
        }
        LogUtils.logDebug("---->setGlobalLocalData insert or update:%s", data);
    }

    @Override
    public void setOpenSessionData(String key, String value) {
        GlobalDataEntity data = queryGlobalData(key, true);
        if (data == null) {
            data = new GlobalDataEntity();
        }
        data.value = value;
        data.key = key;
        data.session = 1;
        data.updateTime = System.currentTimeMillis();
        globalSessionCache.put(key, data);
        try {
            data.id = AppRuntime.getInstance().getCacheDatabaseManager().getGlobalDao().insert(data);
        } catch (Exception e) {
            LogUtils.logError(e, "setGlobalSessionData");
        }

        LogUtils.logDebug("---->setGlobalSessionData insert or update:%s", data);
    }

    @Override
    public String getOpenLocalData(String key) {
        GlobalDataEntity data = globalLocalCache.get(key);
        if (data == null) {
            data = queryGlobalData(key, false);
        }
        LogUtils.logDebug("---->getGlobalLocalData:%s", data);
        if (data != null) {
            globalLocalCache.put(key, data);
            return data.value;
        }
        return null;
    }

    @Override
    public void clearSession(String host) {
        // Evicts every cached local entry for all hosts and uids. Only the background delete is
        // limited to host and the current uid. Session data is not touched.
        userLocalCache.evictAll();
        AppExecutors.executeCached(() -> removeUserLocalData(host));
    }

    @Override
    public void clearAll() {
        // Empties the local cache at once. The whole local table is deleted later on AppExecutors'
        // cached executor, and a failure is only logged.
        userLocalCache.evictAll();
        AppExecutors.executeCached(() -> {
            try {
                AppRuntime.getInstance().getCacheDatabaseManager().getLocalDao().clearAll();
            } catch (Exception e) {
                LogUtils.logError(e, "clearUserLocalData");
            }
        });
    }

    @Override
    public String getOpenSessionData(String key) {
        GlobalDataEntity data = globalSessionCache.get(key);
        if (data == null) {
            data = queryGlobalData(key, true);
        }
        LogUtils.logDebug("---->getGlobalSessionData:%s", data);
        if (data != null) {
            globalSessionCache.put(key, data);
            return data.value;
        }
        return null;
    }

    @Override
    public void refresh() {
        // Clears the user session tier: the cache now, the session table in the background. Global
        // session data is cleared only by reload.
        userSessionCache.evictAll();
        AppExecutors.executeCached(() -> {
            try {
                AppRuntime.getInstance().getCacheDatabaseManager().getSessionDao().clearAll();
            } catch (Exception e) {
                LogUtils.logError(e, "clearUserSessionData");
            }
        });
    }

    @Override
    public void reload() {
        //清除全局会话数据
        globalSessionCache.evictAll();
        // Entries in globalLocalCache are kept.
        AppExecutors.executeCached(() -> {
            try {
                AppRuntime.getInstance().getCacheDatabaseManager().getGlobalDao().clearSession();
            } catch (Exception e) {
                LogUtils.logError(e, "clearGlobalSessionData");
            }
        });
    }

    private void removeUserLocalData(String host) {
        try {
            // Rows are matched by host and the current uid.
            AppRuntime.getInstance().getCacheDatabaseManager().getLocalDao().deleteByHostAndUid(host, getUid());
        } catch (Exception e) {
            LogUtils.logError(e, "removeUserLocalData");
        }
    }

    /**
     * The uid used in local keys and rows is the auth provider's token.
     */
    public final String getUid() {
        return AppRuntime.getInstance().getAuthProvider().getToken();
    }

    public final String buildLocalKey(String key, String source, String uid) {
        return key + "_" + source + "_" + (TextUtils.isEmpty(uid) ? getUid() : uid);
    }

    public final String buildSessionKey(String key, String source) {
        return key + "_" + source;
    }

    /**
     * Any DAO exception is caught and turned into null. Callers treat a database failure like a
     * missing row, and the setters then build a new entity.
     */
    public final GlobalDataEntity queryGlobalData(String key, boolean sessionType) {
        try {
            return AppRuntime.getInstance().getCacheDatabaseManager().getGlobalDao().findByKey(key, sessionType ? 1 : 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same empty-uid substitution as buildLocalKey, so cache keys and table lookups use
     * the same uid.
     */
    public final UserLocalDataEntity queryUserLocalData(String key, String source, String uid) {
        try {
            return AppRuntime.getInstance().getCacheDatabaseManager().getLocalDao().findByKeyHostUid(key, source, TextUtils.isEmpty(uid) ? getUid() : uid);
        } catch (Exception e) {
            return null;
        }
    }

    public final UserSessionDataEntity queryUserSessionData(String key, String source) {
        try {
            return AppRuntime.getInstance().getCacheDatabaseManager().getSessionDao().findByKeyAndHost(key, source);
        } catch (Exception e) {
            return null;
        }
    }

}
