/*
 * Reads, writes and clears key-value rows flagged as session or persistent data.
 */
package app.session.cache;

import com.bratetia.yst.common.room.GlobalDataEntity;

/**
 * 用于app全局数据保存
 */
public interface AppDataDao {

    GlobalDataEntity findByKey(String key,int isSession);

    long insert(GlobalDataEntity entity);

    void clearSession();
}
