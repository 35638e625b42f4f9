/*
 * Looks up, writes and clears user session rows by key and host.
 */
package app.session.cache;

import com.bratetia.yst.common.room.UserSessionDataEntity;

public interface SessionDataDao {

    UserSessionDataEntity findByKeyAndHost(String key, String host);

    long insert(UserSessionDataEntity entity);

    void clearAll();
}
