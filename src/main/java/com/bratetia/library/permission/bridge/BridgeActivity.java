/*
 * Each static request method maps to one BridgeRequest type constant and funnels into start. start
 * builds an Intent for the library's own BridgeActivity holding KEY_TYPE, KEY_ACTION_SUFFIX and,
 * only when permissions are given, KEY_PERMISSIONS, then launches it through the Source. Every
 * request passes the caller's suffix through unchanged.
 */
package com.bratetia.library.permission.bridge;

import android.content.Intent;

import com.yanzhenjie.permission.bridge.BridgeRequest;
import com.yanzhenjie.permission.source.Source;

/**
 * Starts AndPermission's BridgeActivity for one request, with the extras it reads (its own
 * starters are package-private). The action suffix tells the requesting process which answer is
 * its own.
 */
final class BridgeActivity {

    private static void start(Source source, int type, String suffix, String[] permissions) {
        Intent intent = new Intent(source.getContext(), com.yanzhenjie.permission.bridge.BridgeActivity.class);
        intent.putExtra("KEY_TYPE", type);
        // Only requestPermission passes an array; with null, KEY_PERMISSIONS is left out entirely
        // rather than set to null.
        if (permissions != null) {
            intent.putExtra("KEY_PERMISSIONS", permissions);
        }
        intent.putExtra("KEY_ACTION_SUFFIX", suffix);
        // Launched through the Source rather than a bare context; nothing here waits for a result.
        source.startActivity(intent);
    }

    static void requestAppDetails(Source source, String suffix) {
        start(source, BridgeRequest.TYPE_APP_DETAILS, suffix, null);
    }

    static void requestPermission(Source source, String suffix, String[] permissions) {
        start(source, BridgeRequest.TYPE_PERMISSION, suffix, permissions);
    }

    static void requestInstall(Source source, String suffix) {
        start(source, BridgeRequest.TYPE_INSTALL, suffix, null);
    }

    static void requestOverlay(Source source, String suffix) {
        start(source, BridgeRequest.TYPE_OVERLAY, suffix, null);
    }

    static void requestAlertWindow(Source source, String suffix) {
        start(source, BridgeRequest.TYPE_ALERT_WINDOW, suffix, null);
    }

    static void requestNotify(Source source, String suffix) {
        start(source, BridgeRequest.TYPE_NOTIFY, suffix, null);
    }

    static void requestNotificationListener(Source source, String suffix) {
        start(source, BridgeRequest.TYPE_NOTIFY_LISTENER, suffix, null);
    }

    static void requestWriteSetting(Source source, String suffix) {
        start(source, BridgeRequest.TYPE_WRITE_SETTING, suffix, null);
    }
}
