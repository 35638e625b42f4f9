/*
 * Sets up a WebView in one pass: JavaScript, DOM storage and database on; all zoom off, with text
 * fixed at 100 percent; default caching; a wide viewport; and a bridge marker added to the user
 * agent. Callers get an instance through create and then call configure, which hands straight to
 * applySettings.
 */
package app.web.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.bridge.BridgeConfig;

public class WebSettingsConfigurator {

    /**
     * Holds the settings object of the last WebView passed to applySettings, and is null until
     * that call.
     */
    public WebSettings settings;

    public WebSettingsConfigurator(Context context) {
    }

    public static WebSettingsConfigurator create(Context context) {
        return new WebSettingsConfigurator(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void applySettings(WebView webView) {
        settings = webView.getSettings();
        // 1: never load plain HTTP content into a secure page
        settings.setMixedContentMode(1);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setSavePassword(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowUniversalAccessFromFileURLs(false);
        WebView.setWebContentsDebuggingEnabled(false);
        // The bridge token is added after a space to the agent the engine already reports rather
        // than replacing it, so "Agent/1" becomes "Agent/1 " followed by the token.
        String agent = settings.getUserAgentString();
        String newUA = agent + " " + BridgeConfig.USER_AGENT;
        settings.setUserAgent(newUA);

    }

    public void configure(WebView webView) {
        applySettings(webView);
    }
}
