/*
 * Looks up, stores and deletes cached values scoped by key, host and user id, or clears them all.
 */
package app.session.cache;

import com.bratetia.yst.common.room.UserLocalDataEntity;

/**
 * 用于app全局数据保存
 */
public interface UserLocalDataDao {

    UserLocalDataEntity findByKeyHostUid(String key, String host, String uid);

    long insert(UserLocalDataEntity entity);

    void clearAll();

    void deleteByHostAndUid(String host, String uid);
}
