/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (the SDK is not served by Maven
 * Central): the callbacks of a share handed to the QQ app.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
