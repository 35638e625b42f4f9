/*
 * Drives the scanner screen under Robolectric the way callers use it. A host activity asks
 * ScanHost for a scanner, and the intent it starts is replayed into a real DGScanActivity. Each
 * test then feeds the scanner a camera result, a back press or an album picture. Answers reach the
 * listener registered on the host and are recorded in answers, so every test checks both what was
 * answered and whether the scanner closed. One test runs end to end through a web page's bridge
 * call, and one checks TranslationScale's random shift of a byte buffer.
 */
package com.bratetia.library.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.bratetia.yst.webcontainer.ui.DGWebActivity;
import com.google.zxing.BarcodeFormat;
import com.talriza.grayscale.TranslationScale;
import com.talriza.core.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.bridge.BridgeRegistry;
import app.init.AppContext;
import bratetia.scan.ClickGuard;
import bratetia.scan.QrCodeGenerator;
import bratetia.scan.ScanHost;
import web.bridge.JsBridge;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class DGScanActivityTest {
    /**
     * Each answer the listener receives, as {scanType, result}; a cancel is recorded as two nulls.
     */
    private final List<String[]> answers = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        // The click guard is static, so a start in an earlier test could put the first scan here
        // inside its debounce window, and then no scanner would open.
        ClickGuard.lastClickTime = 0;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts a scan the way a page does and opens the scanner it asked for. */
    private DGScanActivity startScan() {
        // Turning the album off lets the first test check that the album button is hidden; the
        // listener only appends to answers.
        ScanHost.of(host).createScanner().setAlbumEnabled(false)
                .scanWithListener((scanType, result) -> answers.add(new String[]{scanType, result}));
        // The shadow records the start instead of running it, so the intent is taken from the host
        // and used to build the scanner, which then answers to this host's listener.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DGScanActivity.class, intent).setup().get();
    }

    @Test
    public void cameraResultAnswersTypeAndTextAndCloses() {
        DGScanActivity scanner = startScan();
        // A second call within 800 ms opens nothing.
        ScanHost.of(host).createScanner().scanWithListener((type, result) -> { });
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        // setAlbumEnabled(false) (a page's onlyFromCamera) hides the album button.
        assertEquals(View.GONE, scanner.binding.albumView.getVisibility());

        // An EAN-13 result is answered as the type barCode with the decoded digits unchanged.
        scanner.binding.zxingView.resultBack(new Result("6901234567892", BarcodeFormat.EAN_13));

        assertEquals(1, answers.size());
        assertEquals("barCode", answers.get(0)[0]);
        assertEquals("6901234567892", answers.get(0)[1]);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void backAnswersCancel() {
        DGScanActivity scanner = startScan();
        scanner.onBackPressed();
        assertEquals(1, answers.size());
        // Back answers with no type and no text; the bridge turns this into its cancel reply in
        // the web page test.
        assertNull(answers.get(0)[0]);
        assertNull(answers.get(0)[1]);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void albumPictureOfAQrCodeAnswersItsText() throws Exception {
        DGScanActivity scanner = startScan();
        // A fully transparent blank picture holds no code, so decoding fails with a toast, nothing
        // is answered and the scanner stays open for another try.
        File blank = picture(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), "blank.png");
        scanner.binding.zxingView.parseFilePath(blank.getPath());
        assertEquals("未能识别此图片", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
        assertFalse(scanner.isFinishing());

        // The generator leaves the light modules transparent; a picture in the album has them white.
        Bitmap code = QrCodeGenerator.createQrBitmap("https://example.test/扫码", 300, 300);
        int[] pixels = new int[300 * 300];
        code.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        for (int i = 0; i < pixels.length; i++) {
            // Only fully transparent pixels (value 0) turn opaque white; the dark modules keep
            // their colour, so the code's pattern is unchanged.
            if (pixels[i] == 0) {
                pixels[i] = 0xffffffff;
            }
        }
        code.setPixels(pixels, 0, 300, 0, 0, 300, 300);
        File qr = picture(code, "qr.png");
        scanner.binding.zxingView.parseFilePath(qr.getPath());
        assertEquals(1, answers.size());
        assertEquals("qrCode", answers.get(0)[0]);
        assertEquals("https://example.test/扫码", answers.get(0)[1]);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void pageScanCodeAnswersResultAndTypeOrCancel() throws Exception {
        // The app context and the bridge registry are set up before the page is built, so
        // dgBridgeCall can find the scanCode action.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        BridgeRegistry.init(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DGWebActivity.class).putExtra("key_open_url", "https://app.example/page");
        DGWebActivity web = Robolectric.buildActivity(DGWebActivity.class, open).setup().get();
        android.webkit.WebView webView = (android.webkit.WebView) web.webFragment.webView.getView();
        String[] results = new String[2];
        for (int i = 0; i < 2; i++) {
            // Reset each round, because the second request would otherwise fall inside the first
            // one's debounce window and start no scanner.
            ClickGuard.lastClickTime = 0;
            new JsBridge(web.webFragment).dgBridgeCall("{\"action\":\"scanCode\",\"param\":{\"scanType\":[\"qrCode\"]},\"callbackKey\":\"K\"}");
            // scanCode runs off the main thread.
            ShadowActivity.IntentForResult started;
            // Polls up to 500 times, idling the main looper and sleeping 10 ms between checks,
            // which gives the background work about five seconds to start the scanner.
            for (int n = 0; (started = shadowOf(web).getNextStartedActivityForResult()) == null && n < 500; n++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            DGScanActivity scanner = Robolectric.buildActivity(DGScanActivity.class, started.intent).setup().get();
            if (i == 0) {
                scanner.binding.zxingView.resultBack(new Result("https://example.test/q", BarcodeFormat.QR_CODE));
            } else {
                scanner.onBackPressed();
            }
            // The looper is run on for 200 ms before the last evaluated script is read, so the
            // reply has time to reach the page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            results[i] = shadowOf(webView).getLastEvaluatedJavascript();
        }
        // Round 0 answers success (res 1) with the text, the type and msg; round 1, the back
        // press, answers res 0 with errCode 10009.
        assertEquals("if(window.dgBridge) {window.dgBridge.__callback('K', {\"res\":\"1\",\"data\":"
                + "{\"result\":\"https://example.test/q\",\"scanType\":\"qrCode\",\"msg\":\"Success\"}});}", results[0]);
        assertTrue(results[1], results[1].contains("\"res\":\"0\"") && results[1].contains("\"errCode\":10009"));
    }

    @Test
    public void translationMovesThePixelsInsideTheRectOneWayAndFillsTheRest() {
        // A 3 x 4 picture, the rect all of it; offsets of -1, 0 or 1 on one axis.
        byte[] source = new byte[12];
        for (int i = 0; i < source.length; i++) {
            source[i] = (byte) i;
        }
        Set<String> seen = new TreeSet<>();
        for (int i = 0; i < 400; i++) {
            // The shift is chosen at random on each call, so 400 runs collect every distinct
            // output. With width 3, a one-row shift moves values by 3 (index 3 gets source 0) and
            // fills the emptied row with -1. A column shift moves each row of 3 by one place and
            // fills the emptied column.
            seen.add(Arrays.toString(new TranslationScale(2, 2).dispatch(source, 3, 4, new Rect(0, 0, 3, 4))));
        }
        assertEquals(new TreeSet<>(Arrays.asList(
                "[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11]",
                "[-1, -1, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8]",
                "[3, 4, 5, 6, 7, 8, 9, 10, 11, -1, -1, -1]",
                "[-1, 0, 1, -1, 3, 4, -1, 6, 7, -1, 9, 10]",
                "[1, 2, -1, 4, 5, -1, 7, 8, -1, 10, 11, -1]")), seen);
    }

    /**
     * Writes the bitmap as a lossless PNG into the app's cache directory under the given name,
     * replacing any earlier file of that name, and returns it for parseFilePath.
     */
    private static File picture(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
