/*
 * Configures its settings first, then creates one WebViewClientProxy around a plain WebViewClient
 * and one WebChromeClientProxy, installs both, and exposes them so the page can bind its
 * listeners. Both proxies are final and exist from construction on. runJavascript may be called
 * from any thread: main-thread callers evaluate at once, others post the evaluation to the view.
 */
package com.bratetia.yst.webcontainer.ui.webview;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.web.view.WebChromeClientProxy;
import app.web.view.WebSettingsConfigurator;
import app.web.view.WebViewClientProxy;

/**
 * The X5 WebView that pages are shown in: the app's settings applied, and client proxies that
 * report the page's events to the page listener.
 */
public class X5BridgeWebView extends WebView {
    public final WebViewClientProxy webViewClientProxy;
    public final WebChromeClientProxy webChromeClientProxy;

    public X5BridgeWebView(Context context) {
        this(context, null);
    }

    public X5BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Settings are applied before either client is installed.
        WebSettingsConfigurator.create(context).configure(this);
        webViewClientProxy = new WebViewClientProxy(this, new WebViewClient());
        webChromeClientProxy = new WebChromeClientProxy();
        setWebViewClient(webViewClientProxy);
        setWebChromeClient(webChromeClientProxy);
    }

    public WebViewClientProxy getX5WebViewClientProxy() {
        return webViewClientProxy;
    }

    public WebChromeClientProxy getX5WebChromeClientProxy() {
        return webChromeClientProxy;
    }

    /**
     * Runs the script in the page, on the main thread.
     */
    public void runJavascript(String script) {
        if (script == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // No result callback is given, so whatever the script returns is discarded.
            evaluateJavascript(script, null);
        } else {
            // View.post queues the evaluation on the UI thread.
            post(() -> evaluateJavascript(script, null));
        }
    }

    public boolean performGoBack() {
        // Returns true whether or not there was any history to go back through.
        goBack();
        return true;
    }
}
