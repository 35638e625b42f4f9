/*
 * Drives QQ friend and Qzone shares through ShareBuilder under Robolectric. It checks the intent
 * passed to startActivityForResult and what the listener hears once ShareManager receives a
 * result. setUp gives BitmapUtils the application context and registers the QQ key, which later
 * appears as the appid extra. Each share test installs the QQ package first, except the last,
 * which relies on it being absent so the share ends in a NotInstall failure. One Recorder collects
 * every listener call in a test, so helpers compare against its size taken before each step.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Pair;

import com.bratetia.library.qq.QQShareHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.bitmap.util.BitmapUtils;
import app.media.ImageMedia;
import app.media.ShareMedia;
import app.media.WebPageMedia;
import app.share.ShareTestSupport.Recorder;
import app.share.core.Platform;
import app.share.core.PlatformRegistry;
import app.share.core.ShareBuilder;
import app.share.core.ShareManager;
import app.share.platform.PlatformManager;

@RunWith(RobolectricTestRunner.class)
public class QqShareTest {

    private Activity activity;
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty
     * Recorder. Within a test the list only grows, which is why the helpers read its last entry.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        BitmapUtils.setAppContext(RuntimeEnvironment.getApplication());
        PlatformRegistry.setQqKey("1101");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts a share and waits until either an activity was started for result or the listener
     * heard something other than onStart. In the second case, a share that fails before launching
     * QQ, the method returns null.
     */
    private ShadowActivity.IntentForResult share(Platform platform, ShareMedia media) {
        ShareBuilder builder = ShareBuilder.of(activity).setPlatform(platform);
        builder.setMedia(media);
        // Taking the count first lets the wait ignore entries left by earlier shares in the same
        // test.
        int calls = recorder.calls.size();
        builder.sendWithListener(recorder);
        ShadowActivity shadow = shadowOf(activity);
        // A one-element array lets the lambda keep the intent it polled;
        // getNextStartedActivityForResult consumes the entry, so it must be stored when found.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ShareTestSupport.await(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null
                || recorder.calls.size() > calls && !"started".equals(recorder.last()));
        return started[0];
    }

    /** QQ hands its result back; returns what the listener heard. */
    private String answer(int requestCode, String result) {
        // Feeds ShareManager an RESULT_OK intent carrying key_action action_share and the given
        // result string. The test expects complete, cancel and error to become shared, cancelled
        // and failed:ShareFailed.
        ShareManager.getInstance().onActivityResult(requestCode, Activity.RESULT_OK,
                new Intent().putExtra("key_action", "action_share").putExtra("result", result));
        return recorder.last();
    }

    @Test
    public void qqGetsItsBundleAndItsResultAnswers() {
        ShareTestSupport.install("com.tencent.mobileqq");
        WebPageMedia page = new WebPageMedia("https://page.example/a");
        page.setTitle("Title");
        page.setDescription("Desc");
        ShadowActivity.IntentForResult sent = share(Platform.QQ, page);
        // The friend share is expected under request code 10103, and answer is later called with
        // that same code.
        assertEquals(10103, sent.requestCode);
        assertEquals("com.tencent.mobileqq", sent.intent.getPackage());
        assertEquals("mqqapi://share/to_fri", sent.intent.getDataString());
        assertEquals(1, sent.intent.getIntExtra("req_type", 0));
        assertEquals("https://page.example/a", sent.intent.getStringExtra("targetUrl"));
        assertEquals("Title", sent.intent.getStringExtra("title"));
        assertEquals("1101", sent.intent.getStringExtra("appid"));

        // All three answers reuse the one request code, and each is expected to reach the recorder
        // as its newest entry.
        assertEquals("shared", answer(10103, "complete"));
        assertEquals("cancelled", answer(10103, "cancel"));
        assertEquals("failed:ShareFailed", answer(10103, "error"));
    }

    @Test
    public void qzonePublishesAPictureAsALocalFile() {
        ShareTestSupport.install("com.tencent.mobileqq");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed to PNG gives real image bytes. The check below expects them
        // written to a non-empty local file whose path is the first imageUrl entry.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowActivity.IntentForResult sent = share(Platform.QZONE, new ImageMedia(activity, png.toByteArray()));
        assertEquals(10104, sent.requestCode);
        assertEquals("mqqapi://qzone/publish", sent.intent.getDataString());
        assertEquals(3, sent.intent.getIntExtra("req_type", 0));
        assertTrue(new File(sent.intent.getStringArrayListExtra("imageUrl").get(0)).length() > 0);

        assertEquals("shared", answer(10104, "complete"));
        assertEquals("cancelled", answer(10104, "cancel"));
    }

    @Test
    public void aHandlerClassMissingFromTheBuildLeavesTheOthersRegistered() {
        // Puts an entry whose class name does not exist at the front of the static list, so the
        // lookup must pass over it and still find the QQ handler. The finally block removes it
        // because handlerClasses is static and would otherwise carry into other tests.
        PlatformManager.handlerClasses.add(0, Pair.create(Platform.WX_SESSION, "com.example.Missing"));
        try {
            assertTrue(new PlatformManager().getHandler(Platform.QQ) instanceof QQShareHandler);
        } finally {
            PlatformManager.handlerClasses.remove(0);
        }
    }

    @Test
    public void withoutQqThePageHearsNotInstalled() {
        // No install call here, so QQ is absent: share returns null because nothing was started,
        // and the wait ended on the failure callback.
        assertEquals(null, share(Platform.QQ, new WebPageMedia("https://page.example/a")));
        assertEquals("failed:NotInstall", recorder.last());
    }
}
