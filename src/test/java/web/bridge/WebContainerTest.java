/*
 * Drives DGWebActivity and its WebPageFragment under Robolectric and checks what reaches the web
 * view: the loaded URL, the title, progress and back navigation, bridge callbacks, native and
 * event-bus events, landing links, the mixed-content setting and the offline error page. Each
 * activity is opened with its URL in the key_open_url extra, and the main looper is idled so
 * posted work has run before any assertion. Results are read from Robolectric's WebView shadow
 * (last loaded URL, last evaluated script) after casting the X5 view's inner view to
 * android.webkit.WebView. setUp registers EchoModule so that echo and onTestEvent calls find a
 * handler.
 */
package web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.bratetia.yst.webcontainer.common.DGBridgeCallBack;
import com.bratetia.yst.webcontainer.common.DGBridgeEvent;
import com.bratetia.yst.webcontainer.ui.DGWebActivity;
import com.bratetia.yst.webcontainer.ui.webview.X5BridgeWebView;
import com.google.gson.JsonElement;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.bridge.BridgeRegistry;
import app.bridge.annotation.BridgeMethod;
import app.init.AppContext;
import app.web.page.WebPageFragment;
import bridge.page.BridgeEventManager;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    /**
     * A bridge module written as the app's handlers are: echo answers its param, onTestEvent keeps
     * a page's listener like the handlers of native events do.
     */
    public static class EchoModule extends BridgeResponder {
        /**
         * Marked to run on the UI thread; the tests idle the main looper before reading its
         * output.
         */
        @BridgeMethod(uiThread = true)
        public void echo(BridgeContext context, DGBridgeCall<JsonElement> call, BridgeCallback callback) {
            // With param {"a":1}, the callback script carries res "1" and data
            // {"a":1,"msg":"Success"}, with the success message merged into the echoed object.
            sendSuccessWithData(callback, call.getParam());
        }

        @BridgeMethod(uiThread = true)
        public void onTestEvent(BridgeContext context, DGBridgeEvent<JsonElement> event, BridgeCallback callback) {
            // Hands the on/off action to the page's event manager, so a later broadcast of
            // onTestEvent reaches the listener id the page gave.
            context.getPageModel().getEventManager().handleListenerAction(event);
        }
    }

    private DGWebActivity activity;
    private WebPageFragment page;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        BridgeRegistry.registerModule(EchoModule.class);
        activity = open("https://app.example/page");
        page = activity.webFragment;
    }

    private DGWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DGWebActivity.class).putExtra("key_open_url", url);
        ActivityController<DGWebActivity> controller = Robolectric.buildActivity(DGWebActivity.class, intent).setup();
        // setup() takes the activity through create to resume, and idling lets the load and other
        // posted work finish before the test reads the view.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private String lastUrl(X5BridgeWebView webView) {
        // The cast assumes the X5 view wraps a system WebView in this environment, so that its
        // Robolectric shadow records loadUrl calls.
        return Shadows.shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    private String lastScript(X5BridgeWebView webView) {
        // Idles first so that answers posted to the main looper have been evaluated before the
        // last script is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf((android.webkit.WebView) webView.getView()).getLastEvaluatedJavascript();
    }

    @Test
    public void pageLoadsItsUrlAndShowsTitleAndProgress() {
        assertEquals("https://app.example/page", lastUrl(page.webView));
        // The engine puts the page in the history before it reports the title.
        Shadows.shadowOf((android.webkit.WebView) page.webView.getView()).pushEntryToHistory("https://app.example/page");
        // Called through the chrome client proxy as the engine would call it. The title must fill
        // the navigation bar's centre title, and at progress 40 the page is still loading, so the
        // bar must be shown.
        page.webView.getX5WebChromeClientProxy().onReceivedTitle(page.webView, "Orders");
        page.webView.getX5WebChromeClientProxy().onProgressChanged(page.webView, 40);
        assertEquals("Orders", page.binding.navigationBar.centerTitle.getText().toString());
        assertEquals(View.VISIBLE, page.binding.progressBar.getVisibility());

        // Back walks the web history first, then closes the page.
        Shadows.shadowOf((android.webkit.WebView) page.webView.getView()).pushEntryToHistory("https://app.example/next");
        // With two history entries, the first back goes back inside the web view and the activity
        // stays; the second back finds no history left and finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeCallAnswersThroughCallbackAndUnknownActionAnswersOnce() {
        // Constructed directly and fed the same JSON text the page's script would pass.
        JsBridge bridge = new JsBridge(page);
        bridge.dgBridgeCall("{\"action\":\"echo\",\"param\":{\"a\":1},\"callbackKey\":\"K1\"}");
        assertEquals("if(window.dgBridge) {window.dgBridge.__callback('K1', {\"res\":\"1\",\"data\":{\"a\":1,\"msg\":\"Success\"}});}",
                lastScript(page.webView));


        List<String> answers = new ArrayList<>();
        // Overriding sendCallback captures each answer as its key followed by its JSON, so
        // callMethod can be checked without a web view.
        WebPageFragment host = new WebPageFragment() {
            @Override
            public void sendCallback(String key, DGBridgeCallBack callBack) {
                answers.add(key + DGBridgeCallBack.toJsonString(callBack));
            }
        };
        // An unknown action and a call with no action must each get exactly one answer with res
        // "0"; the size check rules out a second answer.
        BridgeRegistry.callMethod(host, "{\"action\":\"noSuchAction\",\"param\":{},\"callbackKey\":\"K2\"}");
        BridgeRegistry.callMethod(host, "{\"param\":{},\"callbackKey\":\"K3\"}");
        assertEquals(2, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("K2{\"res\":\"0\""));
        assertTrue(answers.get(1), answers.get(1).startsWith("K3{\"res\":\"0\""));
    }

    @Test
    public void nativeEventAndEventBusSubscriptionsFire() {
        JsBridge bridge = new JsBridge(page);
        // Registers listener E1 for onTestEvent through EchoModule, and idling runs that UI-thread
        // handler before the broadcast.
        bridge.dgBridgeNativeEvent("{\"action\":\"on\",\"name\":\"onTestEvent\",\"id\":\"E1\"}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The broadcast data "hello" must arrive wrapped as {"eventData":"hello"} in a __fire call
        // for E1.
        BridgeEventManager.broadcastWithData(page, "onTestEvent", "hello");
        assertEquals("if(window.dgBridge) {window.dgBridge.__fire('E1', {\"eventData\":\"hello\"});}", lastScript(page.webView));

        // A second activity supplies another page, so the test shows that event-bus events cross
        // pages.
        WebPageFragment other = open("https://app.example/other").webFragment;
        bridge.dgBridgeSubscribeEvent("{\"action\":\"on\",\"name\":\"refresh\",\"id\":\"E2\"}");
        // The other page triggers refresh with post {"n":2}, and the first page's E2 listener must
        // receive it unchanged as eventData.
        new JsBridge(other).dgBridgeSubscribeEvent("{\"action\":\"trigger\",\"name\":\"refresh\",\"post\":{\"n\":2}}");
        assertEquals("if(window.dgBridge) {window.dgBridge.__fire('E2', {\"eventData\":{\"n\":2}});}", lastScript(page.webView));
    }

    @Test
    public void landingLinkIsLoadedOnceByTheProxyAndSecurePagesTakeNoPlainContent() {
        X5BridgeWebView webView = page.webView;
        // A native-scheme link carrying landing_url must be reported as handled (true), with its
        // landing page loaded by the proxy itself. It is tested by URL string here and by
        // WebResourceRequest below.
        assertTrue(webView.getX5WebViewClientProxy().shouldOverrideUrlLoading(webView, "gaj://native?landing_url=https://app.example/a"));
        assertEquals("https://app.example/a", lastUrl(webView));
        // A dynamic proxy stands in for WebResourceRequest: getUrl returns the link and every
        // other method returns null, which is enough for this call.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("gaj://native?landing_url=https://app.example/b") : null);
        assertTrue(webView.getX5WebViewClientProxy().shouldOverrideUrlLoading(webView, request));
        assertEquals("https://app.example/b", lastUrl(webView));
        // Secure pages must never load plain-http content into them.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void offlineUrlLoadsTheErrorPage() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the page opened next must be treated as offline.
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        WebPageFragment offline = open("https://app.example/offline").webFragment;
        // The error page must get errcode -1 and the original URL percent-encoded in errurl (':'
        // as %3A, '/' as %2F).
        assertEquals("file:///android_asset/html/error.html?errcode=-1&errurl=https%3A%2F%2Fapp.example%2Foffline", lastUrl(offline.webView));
    }
}
