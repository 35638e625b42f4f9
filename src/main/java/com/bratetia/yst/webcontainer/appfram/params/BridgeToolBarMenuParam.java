/*
 * Holds two lists of menu entries, custom and default, each entry having a title, tag, icon and
 * visibility flag.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BridgeToolBarMenuParam {

    private List<MenuEntity> customMenus;
    private List<MenuEntity> defaultMenus;

    public List<MenuEntity> getCustomMenus() {
        return customMenus;
    }

    public List<MenuEntity> getDefaultMenus() {
        return defaultMenus;
    }

    public static class MenuEntity {
        public String title;
        public String tag;
        public String icon;
        /**
         * Starts true, so an entry counts as visible unless set false.
         */
        public boolean visiable = true;
    }
}
