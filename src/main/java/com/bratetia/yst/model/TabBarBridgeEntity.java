/*
 * Holds the badge state of one tab icon: a tag, an optional red point and optional text. The
 * showBridge flag is worked out only when the object is built.
 */
package com.bratetia.yst.model;

import android.text.TextUtils;

/**
 * tab图标使用bridge模式
 *
 */
public class TabBarBridgeEntity {

    /**
     * With this constructor no red point and no text are set, so showBridge is explicitly false.
     */
    public TabBarBridgeEntity(String tag) {
        this.tag = tag;
        this.showBridge = false;
    }

    public TabBarBridgeEntity(String tag, boolean showRedPoint, String text) {
        this.showRedPoint = showRedPoint;
        this.tag = tag;
        this.text = text;
        // showBridge becomes true if either a red point or non-empty text is requested;
        // TextUtils.isEmpty counts both null and "" as empty. Later calls to setShowRedPoint or
        // setText do not recompute it, so callers must set it through setShowBridge.
        if (showRedPoint || !TextUtils.isEmpty(text)) {
            this.showBridge = true;
        }
    }


    // 是否显示红点
    private boolean showRedPoint;
    // small icon的标识
    private String tag;
    // small icon上面的文字
    private String text;
    // 是否显示点show bridge
    private boolean showBridge;

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public boolean isShowBridge() {
        return showBridge;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowBridge(boolean showBridge) {
        this.showBridge = showBridge;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }
}
