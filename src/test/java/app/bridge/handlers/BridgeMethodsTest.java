/*
 * Drives bridge actions end to end under Robolectric: tests open DGWebActivity pages, send JSON
 * through JsBridge as a page script would, and read answers from the last script evaluated in the
 * shadowed WebView. setUp points both base-URL properties at a LocalServer and resets shared
 * singletons, so handlers and network clients are built against it. call gives each request its
 * own callback key, and sent polls the main looper until that key's answer appears. Successful
 * answers carry res 1; failures carry res 0 and data.errCode.
 */
package app.bridge.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.bratetia.library.uikit.navigation.DGNavigationBar;
import com.bratetia.yst.model.TabBarBridgeEntity;
import com.bratetia.yst.model.WebPageEntity;
import com.bratetia.yst.webcontainer.ui.DGWebActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.location.Location;

import com.bratetia.yst.model.NavMapEntity;

import java.io.File;
import java.time.Duration;

import com.bratetia.library.adapter.ActivityStatusManager;

import app.activity.ActivityTrackerManager;
import app.activity.TrackerHolder;
import app.bridge.AppRuntime;
import app.bridge.BridgeRegistry;
import app.bridge.BridgeConfig;
import app.bridge.WebEnvironment;
import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.network.RetrofitManager;
import app.network.api.LoginApiHolder;
import app.ui.AppContextHolder;
import app.ui.DrawableIds;
import app.ui.ViewIds;
import app.ui.dialog.MessageDialog;
import app.web.page.WebPageFragment;
import localserver.LocalServer;
import web.bridge.JsBridge;

/**
 * The bridge methods as a page calls them: android.dgBridgeCall on a DGWebActivity page, answers
 * read from the script the page is sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeMethodsTest {
    /**
     * Started in setUp and stopped in tearDown; tests read its hits and lastHeaders to see which
     * requests reached it.
     */
    private LocalServer server;
    private ActivityController<DGWebActivity> controller;
    /**
     * Fragment of the first page and the default target of call(action, param).
     */
    private WebPageFragment page;
    /**
     * Counter behind callback keys K1, K2 and so on; JUnit builds a new instance for each test, so
     * it starts at 0 every time.
     */
    private int seq;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Serves the stub files under stubs/server; the base URLs below are read from it only
        // after start().
        server = new LocalServer(0, new File("stubs/server"));
        server.start();
        System.setProperty("app.baseUrl", server.baseUrl());
        System.setProperty("web.baseUrl", server.baseUrl());
        // Cleared after the properties are set, so no Retrofit or login service built for an
        // earlier base URL is reused.
        RetrofitManager.getInstance().setAppRetrofit(null).setWebRetrofit(null);
        LoginApiHolder.services.clear();
        // The application registered the handlers before the base URLs pointed here.
        BridgeRegistry.registerModules();
        // As WQTApplication sets them up, each test on its own application.
        ActivityTrackerManager.instance = null;
        ActivityTrackerManager.getInstance().init(RuntimeEnvironment.getApplication(), new TrackerHolder.TrackerBuilder().build());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityStatusManager.getInstance());
        // Dropped so that no database manager left over from an earlier test's application is
        // reused.
        AppRuntime.getInstance().cacheDatabaseManager = null;
        WebEnvironment.getInstance().init(RuntimeEnvironment.getApplication(), new BridgeConfig.BridgeConfigBuilder().build());
        // Every test begins with this page open, idle and its title received.
        controller = open("https://app.example/page");
        page = controller.get().webFragment;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<DGWebActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DGWebActivity.class).putExtra("key_open_url", url);
        // setup() takes the activity through create, start and resume, so its webFragment exists
        // on return.
        ActivityController<DGWebActivity> c = Robolectric.buildActivity(DGWebActivity.class, intent).setup();
        WebPageFragment p = c.get().webFragment;
        // The shadowed WebView loads nothing, so the URL is pushed into its history by hand; that
        // gives the page the current URL getCurrentWindows later reports.
        shadowOf((android.webkit.WebView) p.webView.getView()).pushEntryToHistory(url);
        // Feeds a title through the chrome proxy, as a loaded page would.
        p.webView.getX5WebChromeClientProxy().onReceivedTitle(p.webView, "Title");
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Calls action with param (JSON) from the page and returns the page's answer. */
    private JsonObject call(WebPageFragment on, String action, String param) {
        String key = "K" + (++seq);
        // param is pasted in as raw JSON text, so it must already be valid, and "null" sends a
        // JSON null; the first call("showToast", "{}") of a test sends
        // {"action":"showToast","param":{},"callbackKey":"K1"} and waits for __callback('K1', .
        new JsBridge(on).dgBridgeCall("{\"action\":\"" + action + "\",\"param\":" + param + ",\"callbackKey\":\"" + key + "\"}");
        return sent(on, "__callback('" + key + "', ");
    }

    private JsonObject call(String action, String param) {
        return call(page, action, param);
    }

    /** Waits for the page to be sent a script holding marker; returns the JSON after it. */
    private JsonObject sent(WebPageFragment on, String marker) {
        // Ten seconds of wall time, since background handlers may need several rounds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round advances the main looper by 250 ms of simulated time, running posted and
            // delayed tasks such as answers handed back from background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Only the latest evaluated script is visible, so an answer is found only if no other
            // script was evaluated after it.
            String script = shadowOf((android.webkit.WebView) on.webView.getView()).getLastEvaluatedJavascript();
            if (script != null && script.contains(marker)) {
                // The JSON runs from just after the marker to three characters before the script's
                // end; those last three are dropped as the call's closing.
                return JsonParser.parseString(script.substring(script.indexOf(marker) + marker.length(), script.length() - 3)).getAsJsonObject();
            }
            assertTrue("no answer for " + marker, System.currentTimeMillis() < end);
            try {
                // A short real pause lets background threads make progress between looper rounds.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void assertOk(JsonObject answer) {
        // getAsString reads res whether it came as the string "1" or the number 1; the whole
        // answer becomes the failure message.
        assertEquals(answer.toString(), "1", answer.get("res").getAsString());
    }

    private static void assertError(int code, JsonObject answer) {
        assertEquals(answer.toString(), "0", answer.get("res").getAsString());
        assertEquals(answer.toString(), code, answer.getAsJsonObject("data").get("errCode").getAsInt());
    }

    private static JsonObject data(JsonObject answer) {
        return answer.getAsJsonObject("data");
    }

    @Test
    public void storageKeepsLocalAndSessionDataAndMissingKeyAnswers10010() {
        assertOk(call("setLocalGlobalData", "{\"key\":\"k\",\"data\":{\"a\":1}}"));
        // The value comes back nested: the answer's data holds a data field with the object as
        // stored.
        assertEquals(1, data(call("getLocalGlobalData", "{\"key\":\"k\"}")).getAsJsonObject("data").get("a").getAsInt());
        assertOk(call("setSessionGlobalData", "{\"key\":\"s\",\"data\":\"v\",\"public\":true}"));
        assertEquals("v", data(call("getSessionGlobalData", "{\"key\":\"s\",\"public\":true}")).get("data").getAsString());
        // Local data is kept per page host: another host doesn't see it.
        assertError(10010, call("getLocalGlobalData", "{\"key\":\"k\",\"source\":\"other.example\"}"));
        // An unknown key on the page's own host answers 10010 as well.
        assertError(10010, call("getSessionGlobalData", "{\"key\":\"nope\"}"));
        // A call without param is answered too.
        assertError(10001, call("setLocalGlobalData", "null"));
        // Both storage kinds answer a null param with 10001.
        assertError(10001, call("getSessionGlobalData", "null"));
    }

    @Test
    public void accountLoginGoesByRouterAndLogoutClearsCookiesAndSessionData() {
        // Closes both customData and the whole param, so each login param below is a prefix plus
        // this.
        String user = "\"username\":\"ann\",\"password\":\"pw\"}}";
        assertOk(call("login", "{\"provider\":\"gdwqt\",\"header\":{},\"customData\":{\"router\":\"register\"," + user));
        // Only errcode 0 is a success: registering again answers the server's errcode.
        assertError(LocalServer.ERR_USER_EXISTS, call("login", "{\"provider\":\"gdwqt\",\"header\":{},\"customData\":{\"router\":\"register\"," + user));
        JsonObject in = call("login", "{\"provider\":\"gdwqt\",\"header\":{},\"customData\":{\"router\":\"login\"," + user);
        assertOk(in);
        assertEquals("ann", data(in).getAsJsonObject("data").get("username").getAsString());
        // The login reached /tif/wqt/Login exactly once; the two register calls went to another
        // route.
        assertEquals(1, (int) server.hits.get("/tif/wqt/Login"));
        // A provider other than gdwqt, a missing router and an unknown router each answer 10001.
        assertError(10001, call("login", "{\"provider\":\"qq\",\"customData\":{\"router\":\"login\"}}"));
        assertError(10001, call("login", "{\"provider\":\"gdwqt\",\"customData\":{}}"));
        assertError(10001, call("login", "{\"provider\":\"gdwqt\",\"customData\":{\"router\":\"other\"}}"));

        assertOk(call("setLocalGlobalData", "{\"key\":\"token\",\"data\":\"t1\"}"));
        // The token row is stored under the page host app.example and the uid "nobody".
        assertNotNull(AppRuntime.getInstance().getCacheDatabaseManager().getLocalDao().findByKeyHostUid("token", "app.example", "nobody"));
        CookieManager.getInstance().setCookie("https://app.example/", "sid=1");
        assertOk(call("logout", "{}"));
        assertNull(CookieManager.getInstance().getCookie("https://app.example/"));
        // The page host's local data goes; its rows are deleted in the background.
        long end = System.currentTimeMillis() + 5000;
        // Busy-waits without idling the main looper, so the row deletion has to finish off it.
        while (AppRuntime.getInstance().getCacheDatabaseManager().getLocalDao().findByKeyHostUid("token", "app.example", "nobody") != null) {
            assertTrue("local data kept after logout", System.currentTimeMillis() < end);
        }
        // With the rows gone, the bridge also answers 10010 for the token.
        assertError(10010, call("getLocalGlobalData", "{\"key\":\"token\"}"));

        for (String notImplemented : new String[]{"getContext", "getUserInfo", "startLiveDetect"}) {
            assertError(10004, call(notImplemented, "{}"));
        }
    }

    @Test
    public void miniProgramLaunchChecksItsParamsAndLastResponseNamesTheLastMethod() {
        // Called before any other bridge call in this test, it answers 10005.
        assertError(10005, call("getLastRspData", "{}"));
        assertError(10002, call("navigateToMiniProgram", "{\"data\":{\"path\":\"p\"}}"));
        // WeChat isn't installed here.
        assertError(10005, call("navigateToMiniProgram", "{\"data\":{\"xcx_id\":\"gh_1\"}}"));
        JsonObject last = call("getLastRspData", "{}");
        // The failed launch is still recorded as the last response, under its action name.
        assertEquals(last.toString(), "navigateToMiniProgram", data(last).get("apiName").getAsString());
    }

    @Test
    public void requestSendsBodyByContentTypeWithAppHeadersAndAnswersStatusAndHeaders() {
        // Shared fields: a POST to the stub's Register route carrying a two-field data object.
        String url = "\"url\":\"" + server.baseUrl() + "tif/wqt/Register\",\"method\":\"POST\",\"data\":{\"username\":\"bob\",\"password\":\"pw\"}";
        JsonObject json = data(call("request", "{" + url + ",\"header\":{\"Content-Type\":\"application/json\"}}"));
        assertEquals(200, json.get("statusCode").getAsInt());
        // data holds the response body as a string, not as parsed JSON.
        assertTrue(json.get("data").getAsString(), json.get("data").getAsString().contains("\"errcode\":0"));
        // Header names are compared in lower case, since their case may differ.
        assertTrue(json.getAsJsonObject("header").toString().toLowerCase().contains("\"content-type\":\"application/json"));
        // A request to the app's own base host carries the dg-app-auth header.
        assertNotNull(server.lastHeaders.get("/tif/wqt/Register").getFirst("dg-app-auth"));
        // Another host is not sent the app's key and token.
        call("request", "{\"url\":\"" + server.baseUrl().replace("127.0.0.1", "localhost") + "nothing\"}");
        // The answer isn't checked, only the headers the server recorded for /nothing.
        assertNull(server.lastHeaders.get("/nothing").getFirst("dg-app-key"));
        // The server reads JSON bodies only, so the same fields as a form are missing to it.
        JsonObject form = data(call("request", "{" + url + ",\"header\":{\"Content-Type\":\"application/x-www-form-urlencoded\"}}"));
        assertTrue(form.get("data").getAsString().contains("\"errcode\":" + LocalServer.ERR_BAD_PARAMS));
        // A 404 from the server is read from data.statusCode.
        assertEquals(404, data(call("request", "{\"url\":\"" + server.baseUrl() + "nothing\",\"method\":\"DELETE\"}")).get("statusCode").getAsInt());
        assertError(10002, call("request", "{\"method\":\"GET\"}"));
    }

    @Test
    public void eventBusDeliversBetweenPagesKeepsOtherEventsAndAnswersEventBusAction() {
        // A second page acts as the sender, while page listens.
        WebPageFragment other = open("https://app.example/other").get().webFragment;
        JsBridge listener = new JsBridge(page);
        JsBridge sender = new JsBridge(other);
        // X listens on x once; Y listens on y with no limit.
        listener.dgBridgeSubscribeEvent("{\"action\":\"on\",\"name\":\"x\",\"id\":\"X\",\"once\":\"1\"}");
        listener.dgBridgeSubscribeEvent("{\"action\":\"on\",\"name\":\"y\",\"id\":\"Y\"}");
        // post becomes the listener's eventData.
        sender.dgBridgeSubscribeEvent("{\"action\":\"trigger\",\"name\":\"x\",\"post\":1}");
        assertEquals(1, sent(page, "__fire('X', ").get("eventData").getAsInt());
        // The once listener is gone, the page's other listener stays, also after an off for a name it never had.
        sender.dgBridgeSubscribeEvent("{\"action\":\"trigger\",\"name\":\"x\",\"post\":5}");
        listener.dgBridgeSubscribeEvent("{\"action\":\"off\",\"name\":\"never\"}");
        sender.dgBridgeSubscribeEvent("{\"action\":\"trigger\",\"name\":\"y\",\"post\":2}");
        assertEquals(2, sent(page, "__fire('Y', ").get("eventData").getAsInt());
        // off is answered with a callback on the listener's own id Y.
        listener.dgBridgeSubscribeEvent("{\"action\":\"off\",\"name\":\"y\",\"id\":\"Y\"}");
        assertOk(sent(page, "__callback('Y', "));
        sender.dgBridgeSubscribeEvent("{\"action\":\"trigger\",\"name\":\"y\",\"post\":3}");
        // After the off, the latest script for the page is still Y's callback, not a fire.
        assertOk(sent(page, "__callback('Y', "));

        // The same bus is also reached as the native event eventBus; subscribing answers on B.
        listener.dgBridgeNativeEvent("{\"action\":\"on\",\"name\":\"eventBus\",\"id\":\"B\"}");
        assertOk(sent(page, "__callback('B', "));
        sender.dgBridgeNativeEvent("{\"action\":\"trigger\",\"name\":\"eventBus\",\"post\":{\"n\":3}}");
        // An object post arrives as an object in eventData.
        assertEquals(3, sent(page, "__fire('B', ").getAsJsonObject("eventData").get("n").getAsInt());
    }

    @Test
    public void navigatorOpensListsAndClosesWindows() {
        DGWebActivity first = controller.get();
        // Robolectric only records the started Intent; no page is opened for it.
        assertOk(call("openWindow", "{\"url\":\"https://app.example/next\"}"));
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(DGWebActivity.class.getName(), started.getComponent().getClassName());
        // The URL travels inside a WebPageEntity under key_web_page_param.
        assertEquals("https://app.example/next", ((WebPageEntity) started.getParcelableExtra("key_web_page_param")).getUrl());
        assertError(10002, call("openWindow", "{\"type\":0}"));

        DGWebActivity second = open("https://app.example/second").get();
        JsonObject windows = data(call(second.webFragment, "getCurrentWindows", "{}"));
        // Newest window first; the activity from openWindow above was never created, so only two
        // are listed.
        assertEquals("[\"https://app.example/second\",\"https://app.example/page\"]", windows.get("currentWindows").toString());
        assertOk(call(second.webFragment, "closeWindow", "{\"level\":1}"));
        // level 1 finishes only the calling window and leaves the first one open.
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        assertError(10004, call("showBootPages", "{}"));
    }

    @Test
    public void navigatorTabCallsReachHomeAndResumeEventCarriesSwitchTabData() {
        assertOk(call("showTabBarBadge", "{\"tag\":\"mine\",\"text\":\"3\"}"));
        // The badge reaches the home screen through the key_tab_bar_badge live data.
        TabBarBridgeEntity badge = (TabBarBridgeEntity) LiveDataStore.getInstance().getLiveData("key_tab_bar_badge").getValue();
        assertEquals("mine", badge.getTag());
        assertEquals("3", badge.getText());
        assertOk(call("hideTabBarBadge", "{\"tag\":\"mine\"}"));
        // Hiding posts to the same live data with isShowBridge set to false.
        assertFalse(((TabBarBridgeEntity) LiveDataStore.getInstance().getLiveData("key_tab_bar_badge").getValue()).isShowBridge());

        // Subscribed before switchTab, so the resume below has a listener to fire.
        new JsBridge(page).dgBridgeNativeEvent("{\"action\":\"on\",\"name\":\"onPageResume\",\"id\":\"R\"}");
        assertOk(call("switchTab", "{\"tag\":\"home\",\"data\":{\"n\":1}}"));
        assertEquals("com.bratetia.yst.main.view.HomeActivity", shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // A full pause-to-resume round brings the page back, and the data given to switchTab then
        // arrives as R's eventData.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, sent(page, "__fire('R', ").getAsJsonObject("eventData").get("n").getAsInt());
    }

    @Test
    public void navBarCallsChangeWhatTheBarShows() {
        DGNavigationBar bar = page.binding.navigationBar;
        assertOk(call("setNavigationBarTitle", "{\"title\":\"Orders\"}"));
        assertEquals("Orders", bar.centerTitle.getText().toString());
        // One menu gives one child in rightItemsContainer and shows the right icon.
        assertOk(call("setOptionMenu", "{\"menus\":[{\"title\":\"Share\",\"tag\":\"s\"}]}"));
        assertEquals(View.VISIBLE, bar.rightIcon.getVisibility());
        assertEquals(1, bar.rightItemsContainer.getChildCount());
        assertOk(call("hideOptionMenu", "{}"));
        assertEquals(View.GONE, bar.rightIcon.getVisibility());
        assertOk(call("showOptionMenu", "{}"));
        assertEquals(View.VISIBLE, bar.rightIcon.getVisibility());
        // One call can set several attributes: the more button is hidden and the title replaced
        // together.
        assertOk(call("setNavbarAttributes", "{\"navBarMoreBtnHidden\":true,\"navBarTitle\":\"New\"}"));
        assertEquals(View.GONE, bar.rightIcon.getVisibility());
        assertEquals("New", bar.centerTitle.getText().toString());

        // Of two listeners the first goes; the other still hears the click, also after a collection.
        new JsBridge(page).dgBridgeNativeEvent("{\"action\":\"on\",\"name\":\"onNavBarRightItemClick\",\"id\":\"A\"}");
        new JsBridge(page).dgBridgeNativeEvent("{\"action\":\"on\",\"name\":\"onNavBarRightItemClick\",\"id\":\"N\"}");
        new JsBridge(page).dgBridgeNativeEvent("{\"action\":\"off\",\"name\":\"onNavBarRightItemClick\",\"id\":\"A\"}");
        System.gc();
        assertOk(call("setNavBarRightItems", "{\"items\":[{\"title\":\"Go\",\"tag\":\"go\"}]}"));
        // Clicking the first right item fires N with that item's tag.
        bar.rightItemsContainer.getChildAt(0).performClick();
        assertEquals("go", sent(page, "__fire('N', ").getAsJsonObject("eventData").get("tag").getAsString());

        // Only a black or white front colour is taken; the background is taken as given.
        assertOk(call("setNavigationBarColor", "{\"frontColor\":\"#123456\",\"backgroundColor\":\"#FF0000\"}"));
        // #123456 is neither black nor white, and the tint recorded is #000000.
        assertEquals("#000000", page.getPageModel().getStatusBarTintColor());
        assertEquals("#FF0000", page.getPageModel().getNavBarBgColor());
        // The whole bar takes the colour, and the title is laid out at the bar's height.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, ((ColorDrawable) bar.barBody.getBackground()).getColor());
        // barBody is measured at barHeight once the looper has run the layout.
        assertEquals(bar.barHeight, bar.barBody.getHeight());
        assertTrue(bar.centerTitle.getHeight() > 0);
        assertOk(call("setNavbarAttributes", "{\"closeItemSpacing\":8,\"customItemSpacing\":12}"));
        JsonObject design = data(call("navBarDesignSize", "{}")).getAsJsonObject("portrait");
        // The portrait sizes join as "48 8 12": a contentBarHeight of 48 and the two spacings just
        // set.
        assertEquals("48 8 12", design.get("contentBarHeight") + " " + design.get("closeItemSpacing") + " " + design.get("customItemSpacing"));
        // This handler answers a null param with 10002, where the storage actions answered 10001.
        assertError(10002, call("setNavBarLeftItems", "null"));
    }

    @Test
    public void uiShowsToastsLoadingAndModalAndAnswersThePressedButton() {
        assertOk(call("showToast", "{\"title\":\"Failed\",\"icon\":\"error\"}"));
        // The icon name picks the drawable: error gives errorIcon, info gives messageIcon.
        assertEquals(DrawableIds.errorIcon, toastIcon());
        assertOk(call("showToast", "{\"title\":\"Note\",\"icon\":\"info\"}"));
        assertEquals(DrawableIds.messageIcon, toastIcon());

        assertOk(call("showLoading", "{\"title\":\"Wait\",\"desc\":\"Loading\"}"));
        // The handler instance is looked up by action name and holds the dialog showLoading
        // opened.
        UiBridgeHandler ui = (UiBridgeHandler) BridgeRegistry.modulesByName.get("showLoading");
        assertTrue(ui.loadingDialog.isShowing());
        // The dialog's message view shows desc, not title.
        assertEquals("Loading", ui.loadingDialog._messageView.getText().toString());
        assertOk(call("hideLoading", "{}"));
        assertFalse(ui.loadingDialog.isShowing());

        // Sent without call(): the answer only comes after a button press, so call() would wait it
        // out and fail.
        new JsBridge(page).dgBridgeCall("{\"action\":\"showModal\",\"callbackKey\":\"M\",\"param\":{\"title\":\"Sure?\",\"buttons\":[{\"id\":\"no\",\"text\":\"No\"},{\"id\":\"yes\",\"text\":\"Yes\"}]}}");
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog modal = (MessageDialog) controller.get().getSupportFragmentManager().findFragmentByTag("showModal");
        assertEquals("Sure?", modal.titleView.getText().toString());
        // Child 2 of buttonContainer is the Yes button, as the answer's id shows.
        modal.buttonContainer.getChildAt(2).performClick();
        assertEquals("yes", data(sent(page, "__callback('M', ")).get("id").getAsString());
    }

    private static int toastIcon() {
        // Finds the icon view in the layout of the most recent toast.
        View icon = ShadowToast.getLatestToast().getView().findViewById(ViewIds.icon);
        // Compared by the resource id the background was created from, not by the drawable object.
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void systemCallsReadAndChangeTheDevice() {
        assertOk(call("setClipboardData", "{\"data\":\"copied\"}"));
        assertEquals("copied", data(call("getClipboardData", "{}")).get("data").getAsString());
        String self = RuntimeEnvironment.getApplication().getPackageName();
        // The app's own package counts as installed; an unknown name does not.
        assertTrue(data(call("getInstallState", "{\"packageName\":\"" + self + "\"}")).get("isInstalled").getAsBoolean());
        assertFalse(data(call("getInstallState", "{\"packageName\":\"no.such.app\"}")).get("isInstalled").getAsBoolean());
        assertError(10002, call("getInstallState", "{}"));
        // Only the field's presence is checked, since its value depends on the shadowed network.
        assertTrue(data(call("getNetworkType", "{}")).has("networkType"));
        JsonObject info = data(call("getSystemInfo", "{}"));
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // screenWidth is in dp and truncated: 1080 px at density 2.75 is 392.7, answered as 392.
        assertEquals((int) (RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / density), info.get("screenWidth").getAsInt());
        assertEquals("Android " + Build.VERSION.RELEASE, info.get("system").getAsString());
        assertEquals(Build.MODEL, info.get("model").getAsString());
        assertEquals("release", info.get("environment").getAsString());
        JsonObject cleared = call("clearCache", "{}");
        assertOk(cleared);
        // clearCache answers ok with data that has no networkType field.
        assertFalse(data(cleared).has("networkType"));

        assertOk(call("preventScreenshot", "{}"));
        assertTrue((controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // Granted first, so the permission check passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Sent without call(), so the started activity can be waited for before the answer is
        // read.
        new JsBridge(page).dgBridgeCall("{\"action\":\"makePhoneCall\",\"callbackKey\":\"P\",\"param\":{\"phoneNumber\":\"10086\"}}");
        // The permission check runs in the background, the call is started back on the main thread.
        long end = System.currentTimeMillis() + 5000;
        // Waits up to five seconds, advancing the main looper, until an activity start is
        // recorded.
        while (shadowOf(controller.get()).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Intent dial = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The number goes into a tel: URI for ACTION_CALL, which dials directly instead of opening
        // the dialer.
        assertEquals("tel:10086", dial.getDataString());
        assertOk(sent(page, "__callback('P', "));
        assertError(10002, call("makePhoneCall", "{}"));
        // No X5 core here, so no snapshot; no settings screen to open either.
        assertError(10005, call("captureScreen", "{}"));
        assertError(10005, call("openSettingsPage", "{}"));
        assertError(10004, call("setAppBadge", "{}"));
    }

    @Test
    public void locationAnswersTheDeviceFixAndOpenLocationShowsTheMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Sent without call(), since the answer waits on a location the loop below supplies.
        new JsBridge(page).dgBridgeCall("{\"action\":\"getLocation\",\"callbackKey\":\"L\",\"param\":{\"type\":\"gcj02\"}}");
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(8f);
        // The permission check answers in the background; the fix is fed until the request takes it.
        long end = System.currentTimeMillis() + 5000;
        String script;
        // Loops until a script quoting the key 'L' appears or five seconds pass; sent below then
        // parses that script.
        do {
            shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            script = shadowOf((android.webkit.WebView) page.webView.getView()).getLastEvaluatedJavascript();
        } while ((script == null || !script.contains("'L'")) && System.currentTimeMillis() < end);
        JsonObject location = data(sent(page, "__callback('L', "));
        // Even with type gcj02, the latitude comes back equal to the simulated one within 1e-9.
        assertEquals(31.2304, location.get("latitude").getAsDouble(), 1e-9);
        assertEquals(8.0, location.get("accuracy").getAsDouble(), 0);

        assertOk(call("openLocation", "{\"latitude\":31.2304,\"longitude\":121.4737,\"name\":\"外滩\",\"address\":\"中山东一路\"}"));
        // The map screen's Intent is taken from the application's record of started activities.
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.bratetia.yst.map.DGMapActivity", map.getComponent().getClassName());
        assertEquals("外滩", ((NavMapEntity) map.getParcelableExtra("key_location")).name);
    }
}
