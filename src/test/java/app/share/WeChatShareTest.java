/*
 * Shares each media type to WeChat through ShareBuilder with the shadowed SDK and checks the
 * SendMessageToWX.Req the proxy recorded. It then delivers WeChat's replies through
 * WXEntryActivity and checks what the listener heard. setUp sets the application on AppContext and
 * BitmapUtils, registers a WeChat key, clears the recorded requests and FileProvider's roots, and
 * builds a plain activity to share from. Tests that expect a request install the WeChat package
 * first; without it the share ends in NotInstall and nothing is recorded. The last test drives
 * MiniProgramLauncher and routes its launch reply back as a result bundle.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bratetia.gaj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.bitmap.util.BitmapUtils;
import app.init.AppContext;
import app.media.VideoMedia;
import app.media.ImageMedia;
import app.media.MiniProgramMedia;
import app.media.MusicMedia;
import app.media.ShareMedia;
import app.media.FileMedia;
import app.media.WebPageMedia;
import app.share.ShareTestSupport.Recorder;
import app.share.core.Platform;
import app.share.core.PlatformRegistry;
import app.share.core.ShareBuilder;
import app.wechat.MiniProgramLauncher;
import app.intent.BundleBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareTestSupport.ShadowWXAPIFactory.class, instrumentedPackages = "com.tencent.mm.opensdk")
public class WeChatShareTest {

    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().application = app;
        BitmapUtils.setAppContext(app);
        PlatformRegistry.setWxKey("wx_test");
        ShareTestSupport.sent.clear();
        ShareTestSupport.forgetFileProviderRoots();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Shares and returns the request the SDK received (null when none was sent). */
    private SendMessageToWX.Req share(Platform platform, ShareMedia media, String text, Recorder recorder) {
        // Uses the media when given and plain text otherwise. It waits until the proxy has
        // recorded a new request or the listener has heard an outcome other than started, and
        // returns null in the second case.
        ShareBuilder builder = ShareBuilder.of(activity).setPlatform(platform);
        if (media != null) {
            builder.setMedia(media);
        } else {
            builder.setText(text);
        }
        int before = ShareTestSupport.sent.size();
        int calls = recorder.calls.size();
        builder.sendWithListener(recorder);
        // After a successful send the last call is still started, because WeChat's reply only
        // comes later through WXEntryActivity. The started check keeps the wait from ending before
        // sendReq.
        ShareTestSupport.await(() -> ShareTestSupport.sent.size() > before
                || recorder.calls.size() > calls && !"started".equals(recorder.last()));
        return ShareTestSupport.sent.size() > before ? (SendMessageToWX.Req) ShareTestSupport.sent.get(before) : null;
    }

    @Test
    public void eachMediaTypeBuildsItsWeChatRequest() throws Exception {
        ShareTestSupport.install("com.tencent.mm");
        Recorder recorder = new Recorder();

        SendMessageToWX.Req req = share(Platform.WX_SESSION, null, "hello", recorder);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        // Started is the newest call because no reply has arrived yet; success is heard only once
        // WXEntryActivity delivers one.
        assertEquals("started", recorder.last());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        req = share(Platform.WX_TIME_LINE, new ImageMedia(activity, png.toByteArray()), null, recorder);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // Image requests use a transaction beginning with img, and the PNG's byte count reaches
        // WXImageObject unchanged.
        assertTrue(req.transaction.startsWith("img"));
        assertEquals(png.size(), ((WXImageObject) req.message.mediaObject).imageData.length);

        WebPageMedia page = new WebPageMedia("https://page.example/a");
        page.setTitle("Title");
        page.setDescription("Desc");
        req = share(Platform.WX_FAVORITE, page, null, recorder);
        assertEquals(SendMessageToWX.Req.WXSceneFavorite, req.scene);
        assertEquals("https://page.example/a", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Title", req.message.title);
        assertEquals("Desc", req.message.description);

        MiniProgramMedia mp = new MiniProgramMedia("https://page.example/mp");
        mp.setUserName("gh_123");
        mp.setPath("pages/index");
        // Type 2 reaches miniprogramType unchanged when sharing, unlike the launch in the last
        // test.
        mp.setType(2);
        req = share(Platform.WX_SESSION, mp, null, recorder);
        WXMiniProgramObject mpObject = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("gh_123", mpObject.userName);
        assertEquals("pages/index", mpObject.path);
        assertEquals(2, mpObject.miniprogramType);
        assertEquals("https://page.example/mp", mpObject.webpageUrl);

        // Only the first two MusicMedia arguments are set, and the first one becomes musicUrl.
        req = share(Platform.WX_SESSION, new MusicMedia("https://music.example/page", "https://music.example/a.mp3", null, null, null), null, recorder);
        assertEquals("https://music.example/page", ((WXMusicObject) req.message.mediaObject).musicUrl);

        // With empty first and second arguments, the third and fourth become videoUrl and
        // videoLowBandUrl.
        req = share(Platform.WX_SESSION, new VideoMedia("", "", "https://video.example/v.mp4", "https://video.example/low.mp4"), null, recorder);
        WXVideoObject video = (WXVideoObject) req.message.mediaObject;
        assertEquals("https://video.example/v.mp4", video.videoUrl);
        assertEquals("https://video.example/low.mp4", video.videoLowBandUrl);

        File file = new File(activity.getFilesDir(), "report");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content starts with a PDF header, and the title asserted below gains a .pdf
            // extension although the file is named report.
            out.write("%PDF-1.4 test".getBytes());
        }
        FileMedia fileMedia = new FileMedia(file.getPath());
        fileMedia.setTitle("report");
        req = share(Platform.WX_SESSION, fileMedia, null, recorder);
        assertEquals("report.pdf", req.message.title);
        // The file reaches WeChat as a content URI under the app's FileProvider authority, not as
        // the raw path.
        assertTrue(((WXFileObject) req.message.mediaObject).filePath.startsWith("content://com.bratetia.gaj.provider/"));
    }

    @Test
    public void refusedTypesAndMissingAppsAnswerWithoutSending() {
        Recorder recorder = new Recorder();
        // WeChat is not installed yet, so the listener hears NotInstall and no request is
        // recorded.
        assertEquals(null, share(Platform.WX_SESSION, null, "hello", recorder));
        assertEquals("failed:NotInstall", recorder.last());

        ShareTestSupport.install("com.tencent.mm");
        MiniProgramMedia mp = new MiniProgramMedia("https://page.example/mp");
        mp.setUserName("gh_123");
        // The timeline accepts neither a mini program nor a file; both end as ShareDataTypeIllegal
        // with no request recorded.
        assertEquals(null, share(Platform.WX_TIME_LINE, mp, null, recorder));
        assertEquals("failed:ShareDataTypeIllegal", recorder.last());
        assertEquals(null, share(Platform.WX_TIME_LINE, new FileMedia("/nope"), null, recorder));
        assertEquals("failed:ShareDataTypeIllegal", recorder.last());
    }

    private static Intent fromWeChat(BaseResp resp) {
        // Serializes a response as WeChat would and addresses it to WXEntryActivity, whose
        // creation hands it to the proxy's handleIntent.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle);
    }

    @Test
    public void resultsDeliveredToWXEntryActivityReachTheListener() {
        ShareTestSupport.install("com.tencent.mm");
        Recorder recorder = new Recorder();
        // Each code gets a fresh share before its reply, and the codes map in order to shared,
        // cancelled and failed:ShareFailed.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
        List<String> results = new ArrayList<>();
        for (int code : codes) {
            share(Platform.WX_SESSION, null, "hello", recorder);
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).create().get();
            // WXEntryActivity finishes itself once it has dispatched the reply.
            assertTrue(entry.isFinishing());
            results.add(recorder.last());
        }
        assertEquals(List.of("shared", "cancelled", "failed:ShareFailed"), results);
    }

    @Test
    public void miniProgramLaunchAndItsResult() {
        Bundle[] result = new Bundle[1];
        BundleBuilder launch = new BundleBuilder();
        launch.putString("wx_mini_program_gh_id", "gh_123");
        launch.putString("wx_mini_program_page_path", "pages/index?x=1");
        launch.putInt("wx_mini_program_type", 2);
        MiniProgramLauncher.getInstance().launchMiniProgram(launch.getBundle(), bundle -> result[0] = bundle);

        // The launch is read from index 0 of sent, which holds only because setUp cleared the list
        // and nothing else sends first.
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) ShareTestSupport.sent.get(0);
        assertEquals("gh_123", req.userName);
        assertEquals("pages/index?x=1", req.path);
        // Type 2 in the launch bundle arrives as miniprogramType 1, so the launcher maps the value
        // rather than copying it.
        assertEquals(1, req.miniprogramType);

        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.extMsg = "{\"k\":1}";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).create();
        assertNotNull(result[0]);
        // ERR_OK arrives as wx_result_code 0 and extMsg as wx_ext_data, checked with no await
        // right after the activity is created.
        assertEquals(0, result[0].getInt("wx_result_code"));
        assertEquals("{\"k\":1}", result[0].getString("wx_ext_data"));
    }
}
