/*
 * Extends the X5 WebChromeClient: each title and progress value first goes through the base
 * client's handling, then on to the bound PageEventListener.
 */
package app.web.view;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import web.bridge.BridgeContext;

/**
 * Passes the page's title and loading progress to the page that shows it.
 */
public class WebChromeClientProxy extends WebChromeClient {
    public PageEventListener listener;
    public BridgeContext bridgeContext;

    public void bindPageListener(PageEventListener listener) {
        this.listener = listener;
    }

    public void bindBridgeContext(BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // Until bindPageListener has been called, titles and progress are dropped rather than
        // queued.
        if (listener != null) {
            listener.onTitleReceived(title);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }
}
