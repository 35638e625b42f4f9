/*
 * Drives the web page's file, image and video bridge actions under Robolectric and checks their
 * answers. Each test sends a JSON request through JsBridge.dgBridgeCall, then runs the main looper
 * until the page's WebView evaluates the matching callback script, and parses the JSON answer out
 * of that script. The scripts list gathers every distinct evaluated script, so a test can also
 * look back for progress events. Pickers and choosers are completed by hand: the test takes the
 * started activity or the picker's static listener, feeds it a result, and then waits. A local
 * HTTP server serves the download and upload checks.
 */
package app.bridge.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.bratetia.library.media.MedialCallBackActivity;
import com.bratetia.library.permission.bridge.BridgeService;
import com.bratetia.yst.webcontainer.ui.DGWebActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.bridge.IBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bridge.AppRuntime;
import app.bridge.BridgeConfig;
import app.bridge.BridgeRegistry;
import app.init.AppContext;
import app.route.FilePaths;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.web.page.WebPageFragment;
import localserver.LocalServer;
import web.bridge.JsBridge;

/**
 * The File, Image and Video bridge methods called from a DGWebActivity page, answered through
 * __callback (and onFileProgress through __fire).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DGWebActivity activity;
    private WebPageFragment page;
    private JsBridge bridge;
    /**
     * Every distinct script the WebView evaluated during this test, in order. It grows across
     * calls and is never cleared, so answer() and the progress search can find scripts from
     * earlier steps.
     */
    private final List<String> scripts = new ArrayList<>();
    /**
     * Counter behind call(); each call takes the next key, K1, K2 and so on, so answers never
     * collide within a test.
     */
    private int keys;

    @Before
    public void setUp() {
        AppContext.getInstance().init(app);
        AppRuntime.getInstance().init(app, new BridgeConfig.BridgeConfigBuilder().build());
        FilePaths.initDirs(app);
        BridgeRegistry.init(app);
        // The page opens with a URL extra, and setup() takes the activity through create and
        // resume so that webFragment and its WebView exist before JsBridge wraps the fragment.
        Intent intent = new Intent(app, DGWebActivity.class).putExtra("key_open_url", "https://app.example/page");
        activity = Robolectric.buildActivity(DGWebActivity.class, intent).setup().get();
        page = activity.webFragment;
        bridge = new JsBridge(page);
    }

    /** Calls a bridge method and waits for its __callback; answers {res, data}. */
    private JsonObject call(String action, String param) throws InterruptedException {
        // Wraps the action, its raw JSON param and a fresh key into one request string; param is
        // inserted unquoted, so it must already be valid JSON.
        String key = "K" + (++keys);
        bridge.dgBridgeCall("{\"action\":\"" + action + "\",\"param\":" + param + ",\"callbackKey\":\"" + key + "\"}");
        return answer(key);
    }

    private JsonObject answer(String key) throws InterruptedException {
        String prefix = "if(window.dgBridge) {window.dgBridge.__callback('" + key + "', ";
        // Up to 2000 rounds with a 5 ms sleep each, so background work such as network or image
        // processing has roughly ten seconds to post its callback before the test fails.
        for (int i = 0; i < 2000; i++) {
            ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
            do {
                // Tasks run one at a time because the shadow WebView keeps only the last evaluated
                // script; checking after each task keeps a script from being overwritten before it
                // is recorded.
                if (!looper.isIdle()) {
                    looper.runOneTask();
                }
                String last = Shadows.shadowOf((android.webkit.WebView) page.webView.getView()).getLastEvaluatedJavascript();
                // A script is added only when it differs from the last one recorded, so an idle
                // pass that sees the same last script does not add it twice.
                if (last != null && (scripts.isEmpty() || !last.equals(scripts.get(scripts.size() - 1)))) {
                    scripts.add(last);
                }
            } while (!looper.isIdle());
            // The whole history is searched, not just the newest script, because the callback may
            // be followed by other scripts such as progress events.
            for (String s : scripts) {
                if (s.startsWith(prefix)) {
                    return JsonParser.parseString(s.substring(prefix.length(), s.length() - 3)).getAsJsonObject();
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no answer for " + key + " in " + scripts);
    }

    private static String code(JsonObject answer) {
        JsonObject data = answer.getAsJsonObject("data");
        // Joins res with data.errCode when there is one, so a success answer without an errCode
        // reads "1", as the saveImageToAlbum check expects.
        return answer.get("res").getAsString() + (data.has("errCode") ? data.get("errCode").getAsString() : "");
    }

    private static void image(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank PNG of the given size, which tests use as a local picture.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int[] size(JsonObject imageFile) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(FilePaths.resolveMoaPath(imageFile.get("path").getAsString()), o);
        // Returns the decoded bounds of the written file next to the width and height the answer
        // reported, so one assertion checks both the file and the answer.
        return new int[]{o.outWidth, o.outHeight, imageFile.get("width").getAsInt(), imageFile.get("height").getAsInt()};
    }

    @Test
    public void chooseFileCopiesTheChosenFileAndAnswersCancelAndEmptyResults() throws Exception {
        File chosen = new File(app.getCacheDir(), "report.txt");
        Files.write(chosen.toPath(), "quarterly".getBytes(StandardCharsets.UTF_8));
        // The last pick is another file of the same name.
        File other = new File(app.getCacheDir(), "other/report.txt");
        other.getParentFile().mkdirs();
        Files.write(other.toPath(), "annual".getBytes(StandardCharsets.UTF_8));
        // Four picks: a file, a cancel, an OK result with no data, and a different file with the
        // same name, which must overwrite the first copy.
        Intent[] picks = {new Intent().setData(Uri.fromFile(chosen)), null, null, new Intent().setData(Uri.fromFile(other))};
        int[] results = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK, Activity.RESULT_OK};
        List<JsonObject> answers = new ArrayList<>();
        List<String> copies = new ArrayList<>();
        // Every pick is copied under this name in the file directory, so after each round it shows
        // what the latest successful pick wrote.
        File copy = new File(FilePaths.getFilePath(app), "report.txt");
        for (int i = 0; i < picks.length; i++) {
            String key = "F" + i;
            bridge.dgBridgeCall("{\"action\":\"chooseFile\",\"param\":{},\"callbackKey\":\"" + key + "\"}");
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            // The bridge starts a callback activity instead of the chooser itself; building that
            // activity from the started intent makes it launch the real chooser, whose result is
            // then delivered by hand.
            MedialCallBackActivity host = Robolectric.buildActivity(MedialCallBackActivity.class, started).setup().get();
            ShadowActivity shadow = Shadows.shadowOf(host);
            Intent chooser = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(chooser, results[i], picks[i]);
            assertTrue(host.isFinishing());
            answers.add(answer(key));
            // Records the copy's content after each round, or null if no copy exists yet, so the
            // cancel and error rounds can be checked to have left the first copy alone.
            copies.add(copy.exists() ? new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8) : null);
        }
        JsonObject tempFile = answers.get(0).getAsJsonObject("data").getAsJsonObject("tempFile");
        assertEquals("report.txt", tempFile.get("name").getAsString());
        // "quarterly" is 9 bytes in UTF-8, which is the size reported.
        assertEquals(9, tempFile.get("size").getAsInt());
        assertEquals("moafile://file/report.txt", tempFile.get("path").getAsString());
        assertEquals("quarterly", copies.get(0));
        assertEquals("010009", code(answers.get(1)));
        // A chooser that answers OK without data still finishes and answers an error.
        assertEquals("010005", code(answers.get(2)));
        assertEquals("moafile://file/report.txt", answers.get(3).getAsJsonObject("data").getAsJsonObject("tempFile").get("path").getAsString());
        assertEquals("annual", copies.get(3));
    }

    @Test
    public void downloadSavesTheFileWithProgressAndUploadSendsFieldsAndFile() throws Exception {
        LocalServer server = new LocalServer(0, new File("stubs/server"));
        server.start();
        try {
            // Subscribes id P1 to onFileProgress, so the download's progress arrives as
            // __fire('P1', ...) scripts that land in the scripts list.
            bridge.dgBridgeNativeEvent("{\"action\":\"on\",\"name\":\"onFileProgress\",\"id\":\"P1\"}");
            ShadowLooper.idleMainLooper();
            JsonObject done = call("downloadFile", "{\"reqId\":\"r1\",\"url\":\"" + server.baseUrl() + "files/sample.txt\"}");
            JsonObject data = done.getAsJsonObject("data");
            assertEquals(200, data.get("statusCode").getAsInt());
            assertEquals("moafile://download/sample.txt", data.getAsJsonObject("tempFile").get("path").getAsString());
            byte[] expected = Files.readAllBytes(new File("stubs/server/files/sample.txt").toPath());
            assertTrue(java.util.Arrays.equals(expected, Files.readAllBytes(new File(FilePaths.resolveMoaPath("moafile://download/sample.txt")).toPath())));
            String lastProgress = null;
            for (String s : scripts) {
                if (s.contains("__fire('P1'")) {
                    lastProgress = s;
                }
            }
            assertNotNull(scripts.toString(), lastProgress);
            // The last progress event must report the whole file as processed and carry the
            // request's reqId.
            assertTrue(lastProgress, lastProgress.contains("\"processedBytes\":" + expected.length) && lastProgress.contains("\"reqId\":\"r1\""));
            assertEquals("010005", code(call("downloadFile", "{\"url\":\"" + server.baseUrl() + "files/missing.txt\"}")));
            // Another host is not sent the app's key and token.
            call("downloadFile", "{\"url\":\"" + server.baseUrl().replace("127.0.0.1", "localhost") + "files/sample.txt\"}");
            // lastHeaders is keyed by path, and the localhost request was the latest one to this
            // path, so this reads that request's headers.
            assertNull(server.lastHeaders.get("/files/sample.txt").getFirst("dg-app-auth"));

            JsonObject uploaded = call("uploadFile", "{\"url\":\"" + server.baseUrl() + "upload\",\"filePath\":\"moafile://download/sample.txt\","
                    + "\"name\":\"attachment\",\"data\":{\"title\":\"Q3\",\"n\":2}}");
            assertEquals("1", uploaded.get("res").getAsString());
            String body = new String(server.lastBodies.get("/upload"), StandardCharsets.UTF_8);
            assertTrue(body.contains("name=\"title\"") && body.contains("Q3") && body.contains("name=\"n\""));
            assertTrue(body.contains("name=\"attachment\"; filename=\"sample.txt\"") && body.contains(new String(expected, StandardCharsets.UTF_8)));
            // An upload whose source file does not exist answers 010005, the same code as a failed
            // download.
            assertEquals("010005", code(call("uploadFile", "{\"url\":\"" + server.baseUrl() + "upload\",\"filePath\":\"moafile://file/none.txt\"}")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void compressCutAndScaleWriteImagesOfTheAskedSize() throws Exception {
        image(new File(FilePaths.getPhotoDir(app), "src.png"), 40, 30);
        String src = "\"src\":\"moafile://photo/src.png\"";
        int[] compressed = size(call("compressImage", "{" + src + ",\"quality\":50}").getAsJsonObject("data").getAsJsonObject("imageFile"));
        // Quality 50 keeps the size: a 40 by 30 source gives [40, 30, 40, 30].
        assertEquals("[40, 30, 40, 30]", java.util.Arrays.toString(compressed));
        // The crop is clipped to what is left after the offset: 40 - 30 = 10 wide.
        int[] cut = size(call("cutImage", "{" + src + ",\"dx\":30,\"dy\":5,\"width\":20,\"height\":20}").getAsJsonObject("data").getAsJsonObject("imageFile"));
        // Height fits, since 5 + 20 = 25 is within 30, so only the width is clipped.
        assertEquals("[10, 20, 10, 20]", java.util.Arrays.toString(cut));
        int[] scaled = size(call("scaleImage", "{" + src + ",\"ratio\":150}").getAsJsonObject("data").getAsJsonObject("imageFile"));
        // A ratio of 150 scales each side by 1.5: 40 becomes 60 and 30 becomes 45.
        assertEquals("[60, 45, 60, 45]", java.util.Arrays.toString(scaled));

        assertEquals("1", code(call("saveImageToAlbum", "{" + src + "}")));
        assertEquals("010010", code(call("openFile", "{\"filePath\":\"moafile://photo/none.png\"}")));
        // previewImage answers nothing; it opens the picker's preview (off the main thread). The
        // picker ignores an open within 800 ms of the last one (a double tap), in any test.
        Thread.sleep(850);
        bridge.dgBridgeCall("{\"action\":\"previewImage\",\"param\":{\"urls\":[\"moafile://photo/src.png\"]},\"callbackKey\":\"PV\"}");
        Intent preview = null;
        // The preview is started off the main thread, so the test polls for up to 400 rounds of 5
        // ms instead of idling the looper.
        for (int i = 0; i < 400 && preview == null; i++) {
            Thread.sleep(5);
            preview = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.luck.picture.lib.PictureExternalPreviewActivity", preview.getComponent().getClassName());

        // Range errors: an offset at the edge, a zero ratio, quality 0, a path that is not local.
        assertEquals("010012", code(call("cutImage", "{" + src + ",\"dx\":40,\"dy\":0,\"width\":5,\"height\":5}")));
        assertEquals("010012", code(call("scaleImage", "{" + src + ",\"ratio\":0}")));
        assertEquals("010012", code(call("compressImage", "{" + src + ",\"quality\":0}")));
        assertEquals("010012", code(call("compressImage", "{\"src\":\"/sdcard/a.png\",\"quality\":50}")));
        // A missing picture is answered as such and left missing.
        File gone = new File(FilePaths.getPhotoDir(app), "gone.png");
        assertEquals("010012", code(call("compressImage", "{\"src\":\"moafile://photo/gone.png\",\"quality\":50}")));
        assertNull(ImageUtils.decodePath(gone.getPath()));
        assertFalse(gone.exists());
        // No bitmap to write: no file reported saved.
        assertNull(FileUtils.saveBitmap(null, new File(FilePaths.getPhotoDir(app), "bad.jpg").getPath()));
        // A request to choose 10 images is also answered with the range error.
        assertEquals("010012", code(call("chooseImage", "{\"count\":10}")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wholeCutAndSameSizeScaleOfADecodedPictureStayUsable() {
        // A decoded picture is immutable; cutImage and scaleImage recycle their source.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        // With the recycle flag set, a whole-image crop or a same-size scale must not recycle its
        // result. This matters because Bitmap.createBitmap can hand back the immutable source
        // itself when nothing changes.
        assertFalse(ImageUtils.cropBitmap(picture, 0, 0, 40, 30, true).isRecycled());
        assertFalse(ImageUtils.scaleBitmap(picture, 40, 30, true).isRecycled());
    }

    /** What the picker hands back when the user confirms a selection. */
    private void pick(LocalMedia media) {
        // The picker keeps its result listener in a static field that is set when chooseImage or
        // chooseVideo opens it, so this only works after such a call.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    @Test
    public void chooseImageAndChooseVideoAnswerFromThePickerResult() throws Exception {
        File picked = new File(app.getCacheDir(), "album.png");
        image(picked, 8, 6);
        // Waits out the picker's 800 ms guard against repeated opens before starting another pick.
        Thread.sleep(850);
        bridge.dgBridgeCall("{\"action\":\"chooseImage\",\"param\":{\"count\":2,\"sourceType\":[\"album\"]},\"callbackKey\":\"I1\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LocalMedia image = new LocalMedia();
        image.setPath(picked.getAbsolutePath());
        image.setSize(picked.length());
        image.setWidth(8);
        image.setHeight(6);
        pick(image);
        JsonObject imageFile = answer("I1").getAsJsonObject("data").getAsJsonArray("tempFiles").get(0).getAsJsonObject();
        String path = imageFile.get("path").getAsString();
        // The picked image is answered as a new compressed copy in the photo directory, not as the
        // album path.
        assertTrue(path, path.startsWith("moafile://photo/IMG_CMP_") && path.endsWith(".png"));
        assertTrue(new File(FilePaths.resolveMoaPath(path)).isFile());
        assertEquals(8, imageFile.get("width").getAsInt());

        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[2048]);
        Thread.sleep(850);
        bridge.dgBridgeCall("{\"action\":\"chooseVideo\",\"param\":{\"sourceType\":[\"album\"]},\"callbackKey\":\"V1\"}");
        ShadowLooper.idleMainLooper();
        LocalMedia video = new LocalMedia();
        video.setPath(clip.getAbsolutePath());
        video.setDuration(12500);
        video.setSize(2048);
        video.setWidth(640);
        video.setHeight(360);
        pick(video);
        JsonObject answered = answer("V1").getAsJsonObject("data");
        String videoPath = answered.get("path").getAsString();
        assertTrue(videoPath, videoPath.startsWith("moafile://photo/VIDEO_CMP_") && videoPath.endsWith(".mp4"));
        assertEquals(2048, new File(FilePaths.resolveMoaPath(videoPath)).length());
        // A duration of 12500 ms is reported as 12.
        assertEquals(12, answered.get("duration").getAsInt());
        assertEquals(360, answered.get("height").getAsInt());

        // Leaving the picker answers the page too.
        Thread.sleep(850);
        bridge.dgBridgeCall("{\"action\":\"chooseImage\",\"param\":{\"count\":1,\"sourceType\":[\"album\"]},\"callbackKey\":\"I2\"}");
        ShadowLooper.idleMainLooper();
        // A cancel from the picker answers 010009, the same code as a cancelled file chooser.
        PictureSelectionConfig.listener.onCancel();
        assertEquals("010009", code(answer("I2")));
    }

    @Test
    public void bridgeServiceStartsThePermissionActivity() throws Exception {
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        // The binder is local to the process, so asInterface returns the service's own
        // implementation and the call runs synchronously, starting the activity before the next
        // line.
        IBridge.Stub.asInterface(binder).requestPermission("s1", new String[]{"android.permission.CAMERA"});
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.yanzhenjie.permission.bridge.BridgeActivity", started.getComponent().getClassName());
        // Checks the extras the permission activity reads: the type, the suffix it answers on, and
        // the permissions requested.
        assertEquals(2, started.getIntExtra("KEY_TYPE", 0));
        assertEquals("s1", started.getStringExtra("KEY_ACTION_SUFFIX"));
        assertEquals("android.permission.CAMERA", started.getStringArrayExtra("KEY_PERMISSIONS")[0]);
    }
}
