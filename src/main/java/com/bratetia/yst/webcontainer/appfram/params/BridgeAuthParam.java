/*
 * Holds an authentication request's provider name, a string header map and a free-form customData
 * map, each reached through a plain getter and setter.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

@Keep
public class BridgeAuthParam {

    private String               provider;
    private Map<String, String>  header;
    private Map<String, Object>  customData;

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public String getProvider() {
        return provider;
    }

    public void setCustomData(Map<String, Object> customData) {
        this.customData = customData;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Provider lists the provider strings that lint accepts through StringDef; SOURCE retention
     * means the check exists only at compile time, so any string can still be set at run time.
     */
    @StringDef({Provider.gdwqt})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Provider {
        String gdwqt = "gdwqt";
    }
}
