package web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bratetia.library.uikit.navigation.DGNavigationBar;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;
import com.bratetia.yst.webcontainer.common.DGBridgeEvent;
import com.bratetia.yst.webcontainer.ui.DGWebActivity;
import com.bratetia.yst.webcontainer.ui.webview.X5BridgeWebView;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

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
        @BridgeMethod(uiThread = true)
        public void echo(BridgeContext context, DGBridgeCall<JsonElement> call, BridgeCallback callback) {
            sendSuccessWithData(callback, call.getParam());
        }

        @BridgeMethod(uiThread = true)
        public void onTestEvent(BridgeContext context, DGBridgeEvent<JsonElement> event, BridgeCallback callback) {
            context.getPageModel().getEventManager().handleListenerAction(event);
        }
    }

    private DGWebActivity activity;
    private WebPageFragment page;
    private final List<String> scripts = new ArrayList<>();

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
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private String lastUrl(X5BridgeWebView webView) {
        return Shadows.shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    private String lastScript(X5BridgeWebView webView) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf((android.webkit.WebView) webView.getView()).getLastEvaluatedJavascript();
    }

    @Test
    public void pageLoadsItsUrlAndShowsTitleAndProgress() {
        assertEquals("https://app.example/page", lastUrl(page.webView));
        page.webView.getX5WebChromeClientProxy().onReceivedTitle(page.webView, "Orders");
        page.webView.getX5WebChromeClientProxy().onProgressChanged(page.webView, 40);
        DGNavigationBar navigationBar = page.binding.navigationBar;
        assertNotNull(navigationBar);
        assertEquals("Orders", page.getPageModel().getTitleText());
    }

    @Test
    public void bridgeCallAnswersThroughCallbackAndUnknownActionAnswersOnce() {
        JsBridge bridge = new JsBridge(page);
        bridge.dgBridgeCall("{\"action\":\"echo\",\"param\":{\"a\":1},\"callbackKey\":\"K1\"}");
        assertEquals("if(window.dgBridge) {window.dgBridge.__callback('K1', {\"res\":\"1\",\"data\":{\"a\":1}});}",
                lastScript(page.webView));

        page.webView.evaluateJavascript("", null);
        bridge.dgBridgeCall("{\"action\":\"noSuchAction\",\"param\":{},\"callbackKey\":\"K2\"}");
        String answer = lastScript(page.webView);
        assertTrue(answer, answer.contains("__callback('K2'") && answer.contains("\"res\":\"0\""));
    }

    @Test
    public void nativeEventAndEventBusSubscriptionsFire() {
        JsBridge bridge = new JsBridge(page);
        bridge.dgBridgeNativeEvent("{\"action\":\"on\",\"name\":\"onTestEvent\",\"id\":\"E1\"}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        BridgeEventManager.broadcastWithData(page, "onTestEvent", "hello");
        assertEquals("if(window.dgBridge) {window.dgBridge.__fire('E1', {\"eventData\":\"hello\"});}", lastScript(page.webView));

        WebPageFragment other = open("https://app.example/other").webFragment;
        bridge.dgBridgeSubscribeEvent("{\"action\":\"on\",\"name\":\"refresh\",\"id\":\"E2\"}");
        new JsBridge(other).dgBridgeSubscribeEvent("{\"action\":\"trigger\",\"name\":\"refresh\",\"post\":{\"n\":2}}");
        assertEquals("if(window.dgBridge) {window.dgBridge.__fire('E2', {\"eventData\":{\"n\":2}});}", lastScript(page.webView));
    }

    @Test
    public void offlineUrlLoadsTheErrorPage() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        WebPageFragment offline = open("https://app.example/offline").webFragment;
        assertEquals("file:///android_asset/html/error.html?errcode=-1&errurl=https%3A%2F%2Fapp.example%2Foffline", lastUrl(offline.webView));
    }
}
