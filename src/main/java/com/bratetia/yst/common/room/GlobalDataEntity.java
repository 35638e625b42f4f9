/*
 * Row holder that the yst_key_value_data schema check names; id is a boxed Long, so it can be
 * null.
 */
package com.bratetia.yst.common.room;

import androidx.annotation.Keep;

@Keep
public class GlobalDataEntity {

    public Long id;

    public String key;

    public String value;

    /**
     * 是否 session 生命周期
     */
    public int session;

    public long updateTime;
}
