/*
 * Describes a jump to a page or mini program: target url, level starting at 1, open type, a frame
 * tag and untyped data.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

@Keep
public class BridgeNavigatorParam {

    /**
     * 跳转小程序 url
     */
    public String url;
    /**
     * 小程序级别
     */
    public int level = 1;
    /**
     * opentype
     */
    public int type;
    /**
     * 跳转框架 tag
     */
    public String tag;
    /**
     * 跳转框架 data
     */
    public Object data;

    public boolean ignoreTop;


    /**
     * type defaults to 0, which is OpenType.APP.
     */
    public interface OpenType {
        int APP = 0;
        int SYSTEM = 1;
    }
}
