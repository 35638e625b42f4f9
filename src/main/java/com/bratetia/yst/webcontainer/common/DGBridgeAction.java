/*
 * Carries a bridge message's action name and typed parameter. The no-argument constructor leaves
 * both null until they are filled in, and param has no setter.
 */
package com.bratetia.yst.webcontainer.common;

import androidx.annotation.Keep;

/**
 * @desc: actionType data
 */
@Keep
public class DGBridgeAction<T> {
    private String action;
    private T param;

    public DGBridgeAction() {
    }

    public String getAction() {
        return action;
    }



    public T getParam() {
        return param;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "DGBridgeAction{" +
                "action='" + action + '\'' +
                ", param=" + param +
                '}';
    }

}
