/*
 * Row holder that the yst_local_global_cache schema check names, with one public field per column;
 * id is a boxed Long, so it can stay null.
 */
package com.bratetia.yst.common.room;

import androidx.annotation.Keep;

@Keep
public class UserLocalDataEntity {

    public Long id;

    public String key;

    public String host;

    public String value;

    public String scope;

    public String uid;

    public long updateTime;

    /**
     * Prints under the label LocalGlobalDataEntity rather than the class name.
     */
    @Override
    public String toString() {
        return "LocalGlobalDataEntity{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", host='" + host + '\'' +
                ", value='" + value + '\'' +
                ", scope='" + scope + '\'' +
                ", uid='" + uid + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
}
