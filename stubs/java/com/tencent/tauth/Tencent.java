/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (the SDK is not served by Maven
 * Central). It hands a share off to the QQ app (package com.tencent.mobileqq) with an Intent:
 * ACTION_VIEW of mqqapi://share/to_fri (QQ), mqqapi://share/to_qzone (Qzone) or
 * mqqapi://qzone/publish (Qzone mood), the share bundle as extras plus "appid", started for a
 * result (REQUEST_QQ_SHARE / REQUEST_QZONE_SHARE). QQ answers with an intent whose extras are
 * "key_action" = "action_share", "result" = "complete" | "cancel" | "error" and "response" (JSON
 * text, or the error's text); handleResultData turns it into the listener's call, and a missing
 * intent counts as cancelled.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored and every call makes a new instance, whereas the SDK keeps one shared
     * instance per app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "mqqapi://share/to_fri", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "mqqapi://share/to_qzone", params, REQUEST_QZONE_SHARE, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "mqqapi://qzone/publish", params, REQUEST_QZONE_SHARE, listener);
    }

    private void send(Activity activity, String uri, Bundle params, int requestCode, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-6, "QQ未安装", e.getMessage()));
        }
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (data == null || !"action_share".equals(data.getStringExtra("key_action"))) {
            listener.onCancel();
            return false;
        }
        String result = data.getStringExtra("result");
        String response = data.getStringExtra("response");
        if ("complete".equals(result)) {
            try {
                listener.onComplete(new JSONObject(response == null ? "{\"ret\":0}" : response));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "json error", response));
            }
        } else if ("error".equals(result)) {
            listener.onError(new UiError(-6, response, response));
        } else {
            listener.onCancel();
        }
        return true;
    }
}
