/*
 * Row holder that the yst_session_global_cache schema check names; it has the same fields as
 * UserLocalDataEntity except uid.
 */
package com.bratetia.yst.common.room;

import androidx.annotation.Keep;

@Keep
public class UserSessionDataEntity {

    public Long id;

    public String key;

    public String host;

    public String value;

    public String scope;

    public long updateTime;

    /**
     * Prints under the label SessionGlobalDataEntity rather than the class name.
     */
    @Override
    public String toString() {
        return "SessionGlobalDataEntity{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", host='" + host + '\'' +
                ", value='" + value + '\'' +
                ", scope='" + scope + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
}
