/*
 * Exercises the share bridge as a page uses it: a JSON call through JsBridge.dgBridgeCall, the
 * share going to WeChat through the shadowed SDK or to DingTalk by intent, and the answer script
 * evaluated back in the WebView. setUp opens DGWebActivity on a fixed URL and records that URL in
 * the WebView history along with a title, which the copy-link check reads. WeChat's reply is
 * simulated by launching WXEntryActivity with a response bundle. Every call uses callback key K,
 * so answers can be compared as whole script strings.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetia.gaj.wxapi.WXEntryActivity;
import com.bratetia.yst.model.config.ShareConfigEntity;
import com.bratetia.yst.webcontainer.ui.DGWebActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bridge.AppConfigManager;
import app.bridge.BridgeRegistry;
import app.init.AppContext;

import app.share.ui.ShareViewIds;
import app.share.view.ShareDialogHelper;
import app.web.page.WebPageFragment;
import web.bridge.JsBridge;

/** The Share bridge methods as a page calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareTestSupport.ShadowWXAPIFactory.class, instrumentedPackages = "com.tencent.mm.opensdk")
public class ShareBridgeTest {

    private WebPageFragment page;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        BridgeRegistry.init(RuntimeEnvironment.getApplication());
        // The app config's share section (loaded at start in the app).
        AppConfigManager.getInstance().shareConfig = new ShareConfigEntity();
        ShareDialogHelper.initSdks(RuntimeEnvironment.getApplication());
        ShareTestSupport.sent.clear();
        // FileProvider's cached roots are cleared because the DingTalk test shares a file under
        // this test's own files directory.
        ShareTestSupport.forgetFileProviderRoots();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DGWebActivity.class)
                .putExtra("key_open_url", "https://app.example/page");
        page = Robolectric.buildActivity(DGWebActivity.class, intent).setup().get().webFragment;
        // Runs whatever the activity posted to the main looper during setup before the history
        // entry and title are set.
        shadowOf(Looper.getMainLooper()).idle();
        // The engine puts the loaded page in the history, then reports its title.
        shadowOf((android.webkit.WebView) page.webView.getView()).pushEntryToHistory("https://app.example/page");
        page.webView.getX5WebChromeClientProxy().onReceivedTitle(page.webView, "Page");
    }

    /**
     * Wraps the action and raw JSON param in the request the page sends, always with callback key
     * K. It then idles the main looper. Work that runs on a pool thread still needs
     * ShareTestSupport.await.
     */
    private void call(String action, String param) {
        new JsBridge(page).dgBridgeCall("{\"action\":\"" + action + "\",\"param\":" + param + ",\"callbackKey\":\"K\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the newest script evaluated in the WebView, or null before any. Idling first lets
     * evaluations posted to the main looper land.
     */
    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((android.webkit.WebView) page.webView.getView()).getLastEvaluatedJavascript();
    }

    /**
     * Builds the exact callback script the bridge evaluates for key K, so a success answer can be
     * compared whole.
     */
    private static String answer(String body) {
        return "if(window.dgBridge) {window.dgBridge.__callback('K', " + body + ");}";
    }

    /**
     * Checks only the res 0 prefix and the errCode suffix, leaving the middle of the failure body
     * unchecked. For example, code 20000 must end in errCode 20000 followed by the closing braces.
     */
    private void assertFailed(int code) {
        String script = lastScript();
        assertTrue(script, script.startsWith("if(window.dgBridge) {window.dgBridge.__callback('K', {\"res\":\"0\"")
                && script.endsWith("\"errCode\":" + code + "}});}"));
    }

    /** Shares through the page and returns the request WeChat received. */
    private SendMessageToWX.Req shareToApp(String param) {
        // Indexes from the size before the call, so the request returned is the first one this
        // call sent.
        int before = ShareTestSupport.sent.size();
        call("shareToApp", param);
        ShareTestSupport.await(() -> ShareTestSupport.sent.size() > before);
        return (SendMessageToWX.Req) ShareTestSupport.sent.get(before);
    }

    /**
     * Serializes the response into a bundle and delivers it as WXEntryActivity's launch intent.
     * The proxy's handleIntent then rebuilds the response and passes it to the activity's handler.
     */
    private void weChatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)).create();
    }

    @Test
    public void shareToAppReachesWeChatAndItsResultAnswersThePage() {
        ShareTestSupport.install("com.tencent.mm");
        SendMessageToWX.Req req = shareToApp("{\"target\":\"wechat\",\"scene\":1,\"type\":\"webpage\","
                + "\"data\":{\"title\":\"T\",\"description\":\"D\",\"webpageUrl\":\"https://page.example/a\"}}");
        // Scene 1 in the page's JSON must map to the WeChat timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("https://page.example/a", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("T", req.message.title);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // ERR_OK reaches the page as res 1 with msg Success.
        assertEquals(answer("{\"res\":\"1\",\"data\":{\"msg\":\"Success\"}}"), lastScript());

        // Each music field of the page reaches the WeChat field of its name.
        req = shareToApp("{\"target\":\"wechat\",\"scene\":0,\"type\":\"audio\",\"data\":{\"title\":\"Song\","
                + "\"musicUrl\":\"https://m.example/page\",\"musicDataUrl\":\"https://m.example/a.mp3\","
                + "\"musicLowBandDataUrl\":\"https://m.example/low.mp3\"}}");
        WXMusicObject music = (WXMusicObject) req.message.mediaObject;
        assertEquals("https://m.example/page", music.musicUrl);
        assertEquals("https://m.example/a.mp3", music.musicDataUrl);
        assertEquals("https://m.example/low.mp3", music.musicLowBandDataUrl);
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        // A user cancel reaches the page as a failure with errCode 10009, not as a success.
        assertFailed(10009);
    }

    @Test
    public void missingAppOrUnknownTargetAnswersAnError() {
        // WeChat is not installed in this test, so the share answers 20000. The await covers an
        // answer that arrives after the call returns.
        call("shareToApp", "{\"target\":\"wechat\",\"type\":\"text\",\"data\":{\"text\":\"hi\"}}");
        ShareTestSupport.await(() -> lastScript() != null);
        assertFailed(20000);
        // The weibo target answers 10005, checked right after call with only a main-looper idle.
        call("shareToApp", "{\"target\":\"weibo\",\"type\":\"text\",\"data\":{\"text\":\"hi\"}}");
        assertFailed(10005);
    }

    /**
     * Opens the share sheet either with the navigation bar's right icon or with the
     * showToolbarMenu bridge call. It then checks that the latest dialog is showing and returns
     * its bottom row.
     */
    private RecyclerView showSheetRow(boolean fromNavBar) {
        if (fromNavBar) {
            page.binding.navigationBar.rightIcon.performClick();
        } else {
            call("showToolbarMenu", "{}");
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet.findViewById(ShareViewIds.bottomList);
    }

    @Test
    public void toolbarMenuShowsTheSheetAndEachItemActs() {
        // As after loading a config without a share section.
        AppConfigManager.getInstance().shareConfig = null;
        // The copy item below copies the URL from the WebView history, not this share data url, as
        // the clipboard assertion shows.
        call("setShareData", "{\"title\":\"T\",\"url\":\"https://page.example/a\"}");
        call("setToolbarMenu", "{\"defaultMenus\":[{\"tag\":\"menu.share.wxsession\"},{\"tag\":\"menu.copyurl\"},"
                + "{\"tag\":\"menu.refresh\"}],\"customMenus\":[{\"tag\":\"my.tag\",\"title\":\"Mine\"}]}");
        assertEquals(answer("{\"res\":\"1\",\"data\":{\"msg\":\"Success\"}}"), lastScript());
        // Subscribes the page to onToolbarMenu under event id E1; clicking the custom item later
        // fires that id.
        new JsBridge(page).dgBridgeNativeEvent("{\"action\":\"on\",\"name\":\"onToolbarMenu\",\"id\":\"E1\"}");

        RecyclerView actions = showSheetRow(false);
        // The three children are copy link, refresh and the custom item; the wxsession share tag
        // is not in this bottom row.
        assertEquals(3, actions.getChildCount());
        actions.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.example/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        android.webkit.WebView webView = (android.webkit.WebView) page.webView.getView();
        // The reload count is read before the click, so the check holds whatever reloads happened
        // during setup.
        int reloads = shadowOf(webView).getReloadInvocations();
        showSheetRow(false).getChildAt(1).performClick();
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());

        // The navigation bar's "more" button opens the same sheet.
        showSheetRow(true).getChildAt(2).performClick();
        // The custom item is answered as a __fire event on E1 carrying its tag, not as a callback
        // on K.
        assertEquals("if(window.dgBridge) {window.dgBridge.__fire('E1', {\"eventData\":{\"tag\":\"my.tag\"}});}", lastScript());
    }

    /** Runs share, then returns the Intent it started (the share runs on a pool thread). */
    private Intent started(Runnable share) {
        // Runs the share, then waits on the application's shadow. peekNextStartedActivity leaves
        // the intent queued so getNextStartedActivity can take it afterwards.
        share.run();
        ShareTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void dingTalkGetsTheShareByIntentAndThePageItsAnswer() {
        String webpage = "{\"target\":\"dingtalk\",\"type\":\"webpage\",\"data\":{\"title\":\"T\",\"webpageUrl\":\"https://page.example/a\"}}";
        // The first attempt runs before DingTalk is installed and fails with 20000, just as it
        // does for WeChat.
        call("shareToApp", webpage);
        ShareTestSupport.await(() -> lastScript() != null);
        assertFailed(20000);

        ShareTestSupport.install("com.alibaba.android.rimet");
        Intent sent = started(() -> call("shareToApp", webpage));
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.alibaba.android.rimet", sent.getPackage());
        // A webpage goes out as ACTION_SEND text: the title, a newline, then the URL.
        assertEquals("T\nhttps://page.example/a", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Success is answered as soon as the intent starts, without any reply from DingTalk.
        assertEquals(answer("{\"res\":\"1\",\"data\":{\"msg\":\"Success\"}}"), lastScript());

        // A picture goes as its file.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The page passes image data as NO_WRAP Base64 of the PNG bytes.
        String image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        sent = started(() -> call("shareToApp", "{\"target\":\"dingtalk\",\"type\":\"image\",\"data\":{\"imageData\":\"" + image + "\"}}"));
        Uri file = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bratetia.gaj.provider", file.getAuthority());
        // The content URI path starts with /files. Stripping that prefix gives the path under
        // getFilesDir, and the file there must be exactly the PNG's size.
        assertEquals(png.size(), new File(RuntimeEnvironment.getApplication().getFilesDir(), file.getPath().substring("/files".length())).length());

        // The share sheet's DingTalk item shares the page's share data.
        call("setShareData", "{\"title\":\"S\",\"url\":\"https://page.example/s\"}");
        call("setToolbarMenu", "{\"defaultMenus\":[{\"tag\":\"menu.share.dtsession\"}]}");
        call("showToolbarMenu", "{}");
        // The DingTalk item sits in the top row, and its click shares the title and url from
        // setShareData.
        RecyclerView top = ShadowDialog.getLatestDialog().findViewById(ShareViewIds.topList);
        sent = started(() -> top.getChildAt(0).performClick());
        assertEquals("S\nhttps://page.example/s", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(answer("{\"res\":\"1\",\"data\":{\"msg\":\"Success\"}}"), lastScript());
    }
}
