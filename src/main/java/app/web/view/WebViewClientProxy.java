/*
 * Wraps another WebViewClient and passes almost every callback to it, or to the base class when no
 * delegate is set, while reporting page events to an optional PageEventListener. Page starts are
 * checked for listener interception and lost connectivity before the delegate and onUrlLoaded run.
 * Page finishes re-enable image loading, then notify the delegate and onUrlFinished. Both
 * shouldOverrideUrlLoading variants run the same chain: decode the url, try a tab switch, apply
 * the landing-url rewrite, offer the url to the listener and FilePaths.openUri, check
 * connectivity, and load a rewritten url directly. Bind the listener before loading so early
 * events are not lost.
 */
package app.web.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import bratetia.utils.StringCodec;
import app.route.FilePaths;
import app.route.Router;
import app.bridge.util.ActivityUtils;
import app.util.LogUtils;

public class WebViewClientProxy extends WebViewClient {

    /**
     * Receives every callback this class does not handle itself. When null, each override falls
     * back to the base WebViewClient, and the url routing in shouldOverrideUrlLoading is skipped
     * entirely.
     */
    public WebViewClient delegate;
    /**
     * Set through bindPageListener, and checked for null at every use, so nothing is reported
     * while it is unbound.
     */
    public PageEventListener listener;
    /**
     * The view given at construction; onReceivedHttpError passes this one on rather than the
     * callback's own argument.
     */
    public WebView webView;
    /**
     * Only ever reset to false, in onPageFinished; nothing in this class sets it true.
     */
    public boolean loading = false;

    public WebViewClientProxy(WebView webView, WebViewClient delegate) {
        this.webView = webView;
        webView.getContext();
        this.delegate = delegate;
    }

    public void bindPageListener(PageEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        if (this.delegate != null) {
            this.delegate.doUpdateVisitedHistory(webView, url, isReload);
        } else {
            super.doUpdateVisitedHistory(webView, url, isReload);
        }
    }

    @Override
    public void onDetectedBlankScreen(String s, int i) {
        if (this.delegate != null) {
            this.delegate.onDetectedBlankScreen(s, i);
        } else {
            super.onDetectedBlankScreen(s, i);
        }
    }

    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        if (this.delegate != null) {
            this.delegate.onFormResubmission(webView, dontResend, resend);
        } else {
            super.onFormResubmission(webView, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        // Unlike the callbacks around it, resource loads always go to the base class and never to
        // the delegate.
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        if (this.delegate != null) {
            this.delegate.onPageCommitVisible(webView, url);
        } else {
            super.onPageCommitVisible(webView, url);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if(loading){
             loading = false;
        }
        // If automatic image loading is off when a page finishes, it is switched back on;
        // applySettings enables it at setup, so this only acts if it was turned off afterwards.
        if(!webView.getSettings().getLoadsImagesAutomatically()){
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        if (this.delegate != null) {
            this.delegate.onPageFinished(webView, url);
        } else {
            super.onPageFinished(webView, url);
        }
        // The listener hears about completion only after the delegate has handled it.
        if (listener != null) {
            this.listener.onUrlFinished(url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // The history size is read only for the log line and does not affect routing.
        int len = webView.copyBackForwardList().getSize();
        LogUtils.logInfo("----->onPageStarted:%s stack:%s", url, len);
        // An intercepted url skips both the delegate and onUrlLoaded; only the event is raised.
        if (this.listener != null && this.listener.shouldIntercept(url)) {
            // 401: the listener intercepts this url
            this.listener.onEvent(401, url);
        } else {
            // -1: no network connection for a non-local page
            if (!ActivityUtils.isNetworkConnected(webView.getContext()) && this.listener != null && !url.startsWith("file://")) {
                this.listener.onEvent(-1, url);
                return;
            }
            if (this.delegate != null) {
                this.delegate.onPageStarted(webView, url, bitmap);
            } else {
                super.onPageStarted(webView, url, bitmap);
            }
            // onUrlLoaded fires only for starts that passed both the interception check and the
            // offline check.
            if (listener != null) {
                this.listener.onUrlLoaded(url);
            }
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        if (this.delegate != null) {
            this.delegate.onReceivedClientCertRequest(webView, clientCertRequest);
        } else {
            super.onReceivedClientCertRequest(webView, clientCertRequest);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // This legacy error callback only logs; neither the delegate nor the listener hears of it.
        LogUtils.logError(null, "------->onReceivedError url:%s %s", failingUrl, errorCode);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        webResourceError.getErrorCode();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        if (this.delegate != null) {
            this.delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (this.delegate != null) {
            this.delegate.onReceivedHttpError(this.webView, webResourceRequest, webResourceResponse);
        } else {
            super.onReceivedHttpError(this.webView, webResourceRequest, webResourceResponse);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        if (this.delegate != null) {
            this.delegate.onReceivedLoginRequest(webView, realm, account, args);
        } else {
            super.onReceivedLoginRequest(webView, realm, account, args);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (this.delegate != null) {
            this.delegate.onReceivedSslError(webView, sslErrorHandler, sslError);
        } else {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        if (this.delegate != null) {
            this.delegate.onScaleChanged(webView, oldScale, newScale);
        } else {
            super.onScaleChanged(webView, oldScale, newScale);
        }
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
        if (this.delegate != null) {
            this.delegate.onTooManyRedirects(webView, cancelMsg, continueMsg);
        } else {
            super.onTooManyRedirects(webView, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (this.delegate != null) {
            this.delegate.onUnhandledKeyEvent(webView, keyEvent);
        } else {
            super.onUnhandledKeyEvent(webView, keyEvent);
        }
    }

    /**
     * Resource interception is left wholly to the delegate, and its response (or the base default)
     * is returned unchanged.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (this.delegate != null) {
            return this.delegate.shouldInterceptRequest(webView, webResourceRequest);
        } else {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
        if (this.delegate != null) {
            return this.delegate.shouldInterceptRequest(webView, webResourceRequest, bundle);
        } else {
            return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (this.delegate != null) {
            return this.delegate.shouldInterceptRequest(webView, url);
        } else {
            return super.shouldInterceptRequest(webView, url);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (this.delegate != null) {
            return this.delegate.shouldOverrideKeyEvent(webView, keyEvent);
        } else {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning true means this class consumed the navigation. Interception and external
        // opening see the rewritten url, not the decoded original.
        LogUtils.logInfo("------>shouldOverrideUrlLoading url :%s %s", webResourceRequest.getUrl(),webView.getUrl());
        // If ActivityUtils.isAvailable rejects the view's context, the navigation is left to the
        // WebView.
        if(!ActivityUtils.isAvailable(webView.getContext())) return  false;

        Uri uri = webResourceRequest.getUrl();
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return false;
        }
        // Every check below uses the decoded form; the request object later passed to the delegate
        // keeps the original uri.
        String url = StringCodec.decodeUri(uri);
        if (delegate != null) {
            // A url that Router handles as a tab switch is consumed without loading.
            if (Router.openSwitchTab(webView.getContext(), url)) {
                return true;
            }
            String targetUrl = FilePaths.resolveLandingUrl(url);
            // When resolveLandingUrl returns the sentinel "empty_target", the navigation is
            // swallowed and nothing is loaded.
            if (TextUtils.equals("empty_target", targetUrl)) {
                return true;
            }
            // Compare before replacing. An empty or null target leaves url as it is but makes
            // isSameUrl false: url "a" with target "" keeps "a", and the branch below then loads
            // it with loadUrl and returns true.
            boolean isSameUrl = TextUtils.equals(url, targetUrl);
            url = TextUtils.isEmpty(targetUrl) ? url : targetUrl;
            if (listener != null && listener.shouldIntercept(url)) {
                listener.onEvent(401, url);
                return true;
            }
            // If FilePaths.openUri reports that it handled the uri, the WebView does not load it.
            if (FilePaths.openUri(webView.getContext(), Uri.parse(url))) {
                return true;
            }
            // Offline navigations are consumed only when a listener can report them; without one
            // they fall through to loading.
            if(!ActivityUtils.isNetworkConnected(webView.getContext())){
                if(listener != null){
                    listener.onEvent(-1, url);
                    return true;
                }
            }
            // A rewritten url is loaded explicitly, because returning false would let the WebView
            // load the original request instead.
            if (!isSameUrl) {
                webView.loadUrl(url);
                return true;
            }
            // Unchanged urls are left to the delegate, which gets the original request rather than
            // the decoded string.
            return delegate.shouldOverrideUrlLoading(webView, webResourceRequest);
        } else {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String rawUrl) {

        // This is the string variant of the same chain. It decodes with decodeUrl instead of
        // decodeUri and passes the decoded url, not rawUrl, to the delegate.
        LogUtils.logInfo("------>shouldOverrideUrlLoading url:%s", rawUrl);
        if(!ActivityUtils.isAvailable(webView.getContext())) return  false;
        // Empty or null urls are left to the WebView.
        if (TextUtils.isEmpty(rawUrl)) {
            return false;
        }
        String url = StringCodec.decodeUrl(rawUrl);
        if (delegate != null) {
            if (Router.openSwitchTab(webView.getContext(), url)) {
                return true;
            }
            String targetUrl = FilePaths.resolveLandingUrl(url);
            if (TextUtils.equals("empty_target", targetUrl)) {
                return true;
            }
            boolean isSameUrl = TextUtils.equals(url, targetUrl);
            url = TextUtils.isEmpty(targetUrl) ? url : targetUrl;
            if (listener != null && listener.shouldIntercept(url)) {
                listener.onEvent(401, url);
                return true;
            }
            if (FilePaths.openUri(webView.getContext(), Uri.parse(url))) {
                return true;
            }
            if(!ActivityUtils.isNetworkConnected(webView.getContext())){
                if(listener != null){
                    listener.onEvent(-1, url);
                    return true;
                }
            }
            if (!isSameUrl) {
                webView.loadUrl(url);
                return true;
            }
            return delegate.shouldOverrideUrlLoading(webView, url);
        } else {
            // The base class also receives the decoded url rather than rawUrl.
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
