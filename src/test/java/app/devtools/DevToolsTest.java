/*
 * Robolectric tests for the developer-tools panel. They cover installing the kit group, each kit
 * starting its screen, and the config, cookie, console-switch and QR screens. Those screens read
 * from and write to the app store, the shared HTTP cookie store and LiveDataStore. setUp binds the
 * Robolectric application into AppContext and AppContextHolder and empties the cookie store before
 * every test. next() pops the application's queue of started intents, and idle() drains the main
 * looper so posted work shows up before assertions run.
 */
package app.devtools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.robolectric.annotation.GraphicsMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bratetia.library.doraemonkit.activity.CookieQRCodeActivity;
import com.bratetia.library.doraemonkit.activity.EditControlActivity;
import com.bratetia.library.doraemonkit.activity.EditCookieActivity;
import com.bratetia.library.doraemonkit.activity.KitAppConfigActivity;
import com.bratetia.yst.webcontainer.ui.DGWebActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.didichuxing.doraemonkit.kit.core.DoKitManager;
import com.didichuxing.doraemonkit.kit.toolpanel.KitWrapItem;
import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.devtools.kit.AppConfigKit;
import app.devtools.kit.ControlEditKit;
import app.devtools.kit.CookieEditKit;
import app.devtools.kit.CookieQrKit;
import app.devtools.kit.TestWebKit;
import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.network.HttpClientManager;
import app.ui.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class DevToolsTest {
    /**
     * Every cookie in these tests is added under this URI and read back from it, and the cookie
     * and QR screens are expected to find it there.
     */
    private static final URI API = URI.create("https://api.service.example/");
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        AppContextHolder.getInstance().setContext(app);
        // The cookie store is a singleton that outlives each test, so it is emptied here; the QR
        // test's "no cookie" case and the cookie test's single-entry reads depend on this.
        HttpClientManager.getInstance().getCookieStore().removeAll();
    }

    /**
     * Each call removes one intent from the shadow queue, so successive calls return successive
     * starts and null once the queue is empty; a null result is how the tests prove nothing was
     * started.
     */
    private Intent next() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /**
     * Runs only the tasks already due on the paused main looper; work posted with a delay needs
     * idleFor instead, as the cookie test shows.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installRegistersTheKitGroupAndTheWebDoorOpensTheWebPage() {
        // install registers the kits under the group title read back on the next lines; the
        // assertion checks both membership and order, so changing the registration order breaks
        // it.
        DoraemonInstaller.getInstance().install(app);
        // A release build shows the QR, test-page and console kits; config and cookie editing are
        // for trial/debug builds.
        List<Class<?>> kits = new ArrayList<>();
        for (KitWrapItem item : DoKitManager.GLOBAL_KITS.get("测试辅助工具")) {
            kits.add(item.getKit().getClass());
        }
        assertEquals(Arrays.asList(CookieQrKit.class, TestWebKit.class, ControlEditKit.class), kits);

        // The web-door callback handles URLs typed into the panel: a URL with a non-empty
        // landing_url parameter starts DGWebActivity with that value under key_open_url, while an
        // empty landing_url starts nothing.
        WebDoorManager.WebDoorCallback door = WebDoorManager.getInstance().getWebDoorCallback();
        Activity webDoor = Robolectric.setupActivity(Activity.class);
        door.overrideUrlLoading(webDoor, "https://cdn.portal.example/deeplink/native?landing_url=https://m.example/a");
        Intent intent = next();
        assertEquals(DGWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.example/a", intent.getStringExtra("key_open_url"));
        door.overrideUrlLoading(webDoor, "gaj://native?landing_url=");
        assertNull(next());
    }

    @Test
    public void eachKitOpensItsScreen() {
        // kits and screens are parallel arrays where entry i of one pairs with entry i of the
        // other, so both must change together; TestWebKit must stay at index 4 for the check after
        // the loop.
        AbstractKit[] kits = {new AppConfigKit(), new CookieEditKit(), new CookieQrKit(), new ControlEditKit(), new TestWebKit()};
        Class<?>[] screens = {KitAppConfigActivity.class, EditCookieActivity.class, CookieQRCodeActivity.class,
                EditControlActivity.class, DGWebActivity.class};
        // The kits start their screens from the panel's activity.
        Activity panel = Robolectric.setupActivity(Activity.class);
        for (int i = 0; i < kits.length; i++) {
            kits[i].onClick(panel);
            Intent intent = next();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // getName yields a string resource id, and the check only requires that the label it
            // names is not empty.
            assertTrue(app.getString(kits[i].getName()).length() > 0);
        }
        // The test-page kit is clicked again because the loop already consumed its first intent;
        // this second intent shows it opens a page bundled in the app's assets.
        kits[4].onClick(panel);
        assertEquals("file:///android_asset/dev/webtest.html", next().getStringExtra("key_open_url"));
    }

    @Test
    public void appConfigScreenSavesBothFieldsOnlyWhenNeitherIsEmpty() {
        // setupActivity takes the screen through create, start and resume, so its binding is
        // already filled from the store when the test edits the fields.
        KitAppConfigActivity screen = Robolectric.setupActivity(KitAppConfigActivity.class);
        // With the key field empty, save does nothing: the screen stays open and no key is stored,
        // so getString falls back to the default passed in.
        screen.binding.keyInput.setText("");
        screen.binding.saveButton.performClick();
        assertFalse(screen.isFinishing());
        assertEquals("YOUR_APP_KEY", AppContext.getInstance().getStore().getString("dg_app_config_key", "YOUR_APP_KEY"));

        // Reset refills the key field with the default key; after both fields get values, save
        // stores each under its own key and finishes the screen.
        screen.binding.resetButton.performClick();
        assertEquals("YOUR_APP_KEY", screen.binding.keyInput.getText().toString());
        screen.binding.keyInput.setText("key-1");
        screen.binding.secretInput.setText("secret-1");
        screen.binding.saveButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals("key-1", AppContext.getInstance().getStore().getString("dg_app_config_key"));
        assertEquals("secret-1", AppContext.getInstance().getStore().getString("dg_app_config_secret"));
    }

    @Test
    public void cookieScreenPostsTheChangeThenStoresTheTifSsoidValue() {
        CookieStore store = HttpClientManager.getInstance().getCookieStore();
        store.add(API, new HttpCookie("tif_ssoid", "old"));
        // On creation the screen preloads its input with the stored tif_ssoid value, "old" here.
        EditCookieActivity screen = Robolectric.setupActivity(EditCookieActivity.class);
        assertEquals("old", screen.binding.cookieInput.getText().toString());
        // The change flag is cleared so the null check further down proves that the unchanged save
        // posted nothing.
        LiveDataStore.getInstance().getLiveData("dg_app_cookie_change").setValue(null);

        // Empty input is ignored; unchanged input closes without posting or writing.
        screen.binding.cookieInput.setText("");
        screen.binding.saveButton.performClick();
        assertFalse(screen.isFinishing());
        // A fresh screen keeps its preloaded "old" value, so pressing save finishes it without
        // posting the change flag or rewriting the cookie.
        EditCookieActivity unchanged = Robolectric.setupActivity(EditCookieActivity.class);
        unchanged.binding.saveButton.performClick();
        idle();
        assertTrue(unchanged.isFinishing());
        assertNull(LiveDataStore.getInstance().getLiveData("dg_app_cookie_change").getValue());

        // The input uses the quoted name="value" form, and the stored cookie ends up with the
        // unquoted value abc.
        screen.binding.cookieInput.setText("tif_ssoid=\"abc\"");
        screen.binding.saveButton.performClick();
        idle();
        // After idle() the change flag is already true, but the cookie is checked only after the
        // looper advances 500 ms, because the store write and the finish happen later than the
        // post.
        assertEquals(true, LiveDataStore.getInstance().getLiveData("dg_app_cookie_change").getValue());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("abc", store.get(API).get(0).getValue());
        assertEquals("tif_ssoid", store.get(API).get(0).getName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void consoleSwitchesAreSavedAndPosted() {
        EditControlActivity screen = Robolectric.setupActivity(EditControlActivity.class);
        screen.binding.erudaSwitch.setChecked(true);
        screen.binding.vConsoleSwitch.setChecked(false);
        // Setting the switch false and then true makes the final true a real change whatever state
        // the screen loaded with, so its listener fires and saves true.
        screen.binding.vConsoleSwitch.setChecked(true);
        idle();
        assertTrue(AppContext.getInstance().getStore().getBoolean("dev_dg_app_config_eruda_console"));
        assertTrue(AppContext.getInstance().getStore().getBoolean("dev_dg_app_config_v_console"));
        // Each switch writes its boolean to the store and posts the same value to LiveData under
        // the same key.
        assertEquals(true, LiveDataStore.getInstance().getLiveData("dev_dg_app_config_eruda_console").getValue());
        screen.binding.erudaSwitch.setChecked(false);
        idle();
        assertFalse(AppContext.getInstance().getStore().getBoolean("dev_dg_app_config_eruda_console"));
        assertEquals(false, LiveDataStore.getInstance().getLiveData("dev_dg_app_config_eruda_console").getValue());

        // A reopened screen shows what was saved.
        EditControlActivity again = Robolectric.setupActivity(EditControlActivity.class);
        // The reopened switches show the values saved above: eruda off, vConsole on.
        assertFalse(again.binding.erudaSwitch.isChecked());
        assertTrue(again.binding.vConsoleSwitch.isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void qrScreenShowsTheCookieAndCopiesItOrSaysThereIsNone() throws Exception {
        // The cookie store is empty here (see setUp), so the screen shows its message text and
        // hides the copy button.
        CookieQRCodeActivity empty = Robolectric.setupActivity(CookieQRCodeActivity.class);
        assertEquals(View.VISIBLE, empty.binding.messageText.getVisibility());
        assertEquals(View.GONE, empty.binding.copyButton.getVisibility());

        HttpClientManager.getInstance().getCookieStore().add(API, new HttpCookie("tif_ssoid", "abc"));
        CookieQRCodeActivity screen = Robolectric.setupActivity(CookieQRCodeActivity.class);
        // The cookie is shown in quoted name="value" form, which is also the text that gets copied
        // and encoded.
        assertEquals("tif_ssoid=\"abc\"", screen.binding.cookieText.getText().toString());
        assertEquals(View.GONE, screen.binding.messageText.getVisibility());
        assertEquals(View.VISIBLE, screen.binding.copyButton.getVisibility());
        screen.binding.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying places the shown text as the first item of the primary clip.
        assertEquals("tif_ssoid=\"abc\"", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The QR code decodes back to the cookie (its light modules are transparent: read as white).
        Bitmap code = ((BitmapDrawable) screen.binding.qrCodeView.getDrawable()).getBitmap();
        // getPixels fills the array row by row with stride equal to the width, giving one ARGB int
        // per pixel.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // RGBLuminanceSource reads only the colour channels, so a transparent pixel with zero
            // colour would count as dark; mapping it to white keeps light modules light.
            pixels[i] = Color.alpha(pixels[i]) == 0 ? Color.WHITE : pixels[i];
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // If no format decodes, decode throws and the test fails through its throws clause.
        assertEquals("tif_ssoid=\"abc\"", new MultiFormatReader().decode(image).getText());
    }
}
