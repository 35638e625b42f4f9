/*
 * Adds a callback key to the action message, and hasCallbackKey treats null and empty alike as
 * having no key. Its toString prints only the key.
 */
package com.bratetia.yst.webcontainer.common;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * @desc: DGBridgeCall
 */
@Keep
public class DGBridgeCall<T> extends DGBridgeAction<T> {
    private String callbackKey;

    public DGBridgeCall() {
    }

    public String getCallbackKey() {
        return callbackKey;
    }

    public boolean hasCallbackKey() {
        return  !TextUtils.isEmpty(callbackKey);
    }

    @Override
    public String toString() {
        return "DGBridgeCall{" +
                "callbackKey='" + callbackKey + '\'' +
                '}';
    }
}
