/*
 * Each test runs against a fresh local server that serves JSON files from a directory. setUp makes
 * WorkManager synchronous and resets the activity tracker and status manager, and tearDown stops
 * the server. Results that arrive on other threads or through the main looper are awaited with
 * until, which polls a condition while idling the main looper. Prompts need the app marked
 * foreground first. The update rules are driven directly through checkVersionPrompt with entities
 * built from JSON, and the stored tip counts and times are read back from the key-value store.
 */
package app.version.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.bratetia.library.adapter.ActivityStatusManager;
import com.bratetia.yst.common.worker.AppConfigWorker;
import com.bratetia.yst.common.worker.AppVersionWorker;
import com.bratetia.yst.main.view.HomeActivity;
import com.bratetia.yst.model.config.AppConfigEntity;
import com.bratetia.yst.model.config.HomePageTabConfigEntity;
import com.bratetia.yst.model.version.VersionEntity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.activity.ActivityTrackerManager;
import app.activity.TrackerHolder;
import app.core.AppConfig;
import app.core.ChannelManager;
import app.core.AppCore;
import app.core.AppKeys;
import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.network.RetrofitManager;
import app.network.api.ConfigApiHolder;
import app.storage.KeyValueStore;
import app.thread.AppExecutors;
import localserver.LocalServer;
import web.bridge.JsBridge;

/** The config and version workers against the local server, the update rules, clipboard and channel. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Application app;
    private LocalServer server;
    private KeyValueStore store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This is the store the app's context hands out; it is read and written directly to seed
        // or check the cached config, version and tip state.
        store = AppContext.getInstance().getStore();
        serve(new File("stubs/server"));
        // With a SynchronousExecutor, the test WorkManager runs enqueued work without a background
        // thread pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // Clearing the singleton field makes getInstance build a new tracker bound to this test's
        // application.
        ActivityTrackerManager.instance = null;
        ActivityTrackerManager.getInstance().init(app, new TrackerHolder.TrackerBuilder().build());
        // The app's setup runs once a process (the first test's application): follow this one.
        app.unregisterActivityLifecycleCallbacks(ActivityStatusManager.getInstance());
        app.registerActivityLifecycleCallbacks(ActivityStatusManager.getInstance());
    }

    /** Starts the local server on the data files in dir and points the app at it. */
    private void serve(File dir) throws Exception {
        server = new LocalServer(0, dir);
        server.start();
        // Both the app and web base URLs are set from the started server, so requests made in the
        // test go to it.
        System.setProperty("app.baseUrl", server.baseUrl());
        System.setProperty("web.baseUrl", server.baseUrl());
        // Dropping the built clients and cached services makes later calls use the new base URLs
        // rather than a previous server's.
        RetrofitManager.getInstance().setAppRetrofit(null).setWebRetrofit(null);
        ConfigApiHolder.services.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls for up to ten seconds, idling the main looper between 10 ms sleeps so posted
        // results get delivered; the final assert fails the test if the condition never held.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void run(Class<? extends ListenableWorker> worker) throws Exception {
        // getResult().get() blocks until the enqueue operation completes; anything the worker
        // posts to the main looper still needs until or an idle.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(worker)).getResult().get();
    }

    /** An activity on top, the app in the foreground. */
    private Activity foreground() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is set directly rather than through lifecycle callbacks, so the prompt code
        // sees the app in the foreground.
        ActivityStatusManager.getInstance().isAppForeground = true;
        return top;
    }

    private static VersionEntity version(int upgradeType, String version, int times) {
        // All test versions share a 3600-second interval and a fixed title, changelog and update
        // URL; only the type, the version and the allowed prompt count vary.
        return new Gson().fromJson("{\"version\":\"" + version + "\",\"title\":\"T\",\"changelog\":\"C\",\"updateUrl\":\"https://www.example.com/a.apk\","
                + "\"upgradeType\":" + upgradeType + ",\"interval\":3600,\"times\":" + times + "}", VersionEntity.class);
    }

    @Test
    public void configWorkerCachesAndPublishesConfigAndHomeShowsServerTabs() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        HomeActivity home = controller.get();
        // Before the worker runs the home screen has one page; the served config is expected to
        // bring it to three.
        assertEquals(1, home.pageAdapter.getCount());
        run(AppConfigWorker.class);
        until(() -> home.pageAdapter.getCount() == 3);
        assertEquals("Services", home.tabBar.getTabBarMenuView().getMenuItemView(1).titleView.getText().toString());
        assertEquals(View.VISIBLE, home.tabBar.getVisibility());
        // The worker caches the whole config and the home tab config under their own keys, and
        // publishes the config through LiveDataStore.
        AppConfigEntity cached = store.getObject("app_global_config", AppConfigEntity.class);
        assertEquals("Skip", cached.getLandingPage().getSkippedBtnTitle());
        assertNotNull(LiveDataStore.getInstance().getLiveData("key_app_config").getValue());
        assertEquals(3, store.getObject("app_home_page_config", HomePageTabConfigEntity.class).getBasicTabs().size());
        // A tab the refresh added can be switched to from the first.
        new JsBridge(home.pageAdapter.getItem(0)).dgBridgeCall("{\"action\":\"switchTab\",\"param\":{\"tag\":\"mine\"},\"callbackKey\":\"K\"}");
        until(() -> home.viewPager.getCurrentItem() == 2);
        controller.destroy();
        // The splash has nothing to download, so it is ready at once.
        until(() -> store.getBoolean("app_launcher_page_ok"));
    }

    @Test
    public void changedSplashIsNoLongerReadyUntilItsPictureIsFetched() throws Exception {
        // The cached splash was ready; the server's has another picture, which can't be had here.
        store.putObject("app_global_config", new Gson().fromJson("{\"landingPage\":{\"image\":\"/old.png\"}}", AppConfigEntity.class));
        store.putBoolean("app_launcher_page_ok", true);
        // A temporary directory holds the usual app.json and a config whose splash image differs
        // from the cached one.
        Path dir = Files.createTempDirectory("server");
        Files.copy(Paths.get("stubs/server/app.json"), dir.resolve("app.json"));
        Files.write(dir.resolve("config.json"), "{\"landingPage\":{\"image\":\"/new.png\"}}".getBytes(StandardCharsets.UTF_8));
        // The server is restarted on that directory, which also points the app's URLs at it.
        server.stop();
        serve(dir.toFile());
        // The pool's one thread is busy a moment, so the splash is compared after the answer's handler returned.
        AppExecutors.cachedPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        AppExecutors.cachedPool.execute(() -> LockSupport.parkNanos(500_000_000L));
        run(AppConfigWorker.class);
        // The stored ready flag goes from true to false once the changed picture is seen.
        until(() -> !store.getBoolean("app_launcher_page_ok"));
        // Delivers the config the worker posted before it looked at the splash.
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so the one-thread pool set above is not left in place for later tests.
        AppExecutors.cachedPool = null;
    }

    @Test
    public void versionWorkerPublishesVersionAndRecommendDialogFollows() throws Exception {
        foreground();
        run(AppVersionWorker.class);
        // The stored version appears first and the dialog is shown later, so each is awaited
        // separately.
        until(() -> store.getObject("app_version_info", VersionEntity.class) != null);
        AppVersionUpdater updater = AppCore.getInstance().versionUpdater;
        until(() -> updater.updateDialog != null && updater.updateDialog.isShowing());
        // As in the recommend case below, the served version is expected to offer this first
        // button, which a forced prompt hides.
        assertEquals("下次提醒", updater.updateDialog.positiveButton.getText().toString());
        assertEquals("1.1.0", store.getObject("app_version_info", VersionEntity.class).getVersion());
    }

    @Test
    public void updateRulesForceRecommendAndNone() {
        foreground();
        AppVersionUpdater updater = AppCore.getInstance().versionUpdater;
        // Type 1 with times 0 is the forced case: the first button is hidden and only the upgrade
        // button is offered.
        updater.checkVersionPrompt(version(1, "1.0.0", 0));
        assertTrue(updater.updateDialog.isShowing());
        assertEquals(View.GONE, updater.updateDialog.positiveButton.getVisibility());
        assertEquals("前往升级", updater.updateDialog.negativeButton.getText().toString());
        updater.updateDialog.dismiss();
        // Clearing the tip count and time makes the next checks start as if no prompts had been
        // shown.
        store.remove("app_version_tip_count", "app_version_tip_time");

        // Recommend: at most `times` prompts, each `interval` seconds after the last.
        VersionEntity recommend = version(2, "1.2.0", 2);
        updater.checkVersionPrompt(recommend);
        assertTrue(updater.updateDialog.isShowing());
        assertEquals(View.VISIBLE, updater.updateDialog.positiveButton.getVisibility());
        updater.updateDialog.positiveButton.performClick();
        assertFalse(updater.updateDialog.isShowing());
        // Asked again at once, nothing shows, because less than the 3600-second interval has
        // passed since the stored tip time.
        updater.checkVersionPrompt(recommend);
        assertFalse(updater.updateDialog.isShowing());
        // Backdating the tip time by 3601 seconds puts it just past the interval, so the second
        // prompt shows.
        store.putLong("app_version_tip_time", System.currentTimeMillis() - 3601 * 1000L);
        updater.checkVersionPrompt(recommend);
        assertTrue(updater.updateDialog.isShowing());
        updater.updateDialog.dismiss();
        // The interval has passed again, but two prompts are already counted against times 2, so
        // no third one shows.
        store.putLong("app_version_tip_time", System.currentTimeMillis() - 3601 * 1000L);
        updater.checkVersionPrompt(recommend);
        assertFalse(updater.updateDialog.isShowing());
        assertEquals(2, store.getInt("app_version_tip_count"));

        // No prompt for "none", nor for a version not above this one.
        store.remove("app_version_tip_count", "app_version_tip_time");
        updater.checkVersionPrompt(version(0, "9.0.0", 0));
        updater.checkVersionPrompt(version(2, "1.0.0", 0));
        assertFalse(updater.updateDialog.isShowing());
    }

    @Test
    public void returnToForegroundQueriesFirLatestAndPromptsWithList() throws Exception {
        foreground();
        // onActive marks the return to the foreground; idling one second of main-looper time lets
        // what it posts run before the dialog is awaited.
        ActivityStatusManager.getInstance().onActive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FirVersionUpdater updater = AppCore.getInstance().firVersionUpdater;
        until(() -> updater.firDialog != null && updater.firDialog.isShowing());
        // The server counts hits per path, so exactly one request to the latest-app path shows the
        // query ran once.
        assertEquals(Integer.valueOf(1), server.hits.get("/apps/latest/" + AppKeys.FIR_APP_ID));
        assertEquals("发现新包：v1.1.0", updater.firDialog.titleView.getText().toString());
    }

    /**
     * Puts text on the system clipboard, which the foreground and first-launch checks read.
     */
    private void clip(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    @Test
    public void clipboardLinkOpensOnReturnAndChannelComesFromClipboardOnFirstLaunch() throws Exception {
        foreground();
        String json = "{\"openUrl\":\"https://www.example.com/promo\"}";
        // The link is the prefix followed by the Base64 of a JSON object holding openUrl; NO_WRAP
        // keeps line breaks out of it.
        clip("10dgdata://" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        ActivityStatusManager.getInstance().onActive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returning with that text on the clipboard starts the web activity with the decoded URL
        // as its extra.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bratetia.yst.webcontainer.ui.DGWebActivity", web.getComponent().getClassName());
        assertEquals("https://www.example.com/promo", web.getStringExtra("key_open_url"));

        // First launch (as WQTApplication starts the channels): the promotion channel copied
        // less than an hour ago is taken from the clipboard.
        long now = System.currentTimeMillis() / 1000;
        // The clipboard timestamp is in seconds, matching now as computed above.
        clip(Base64.encodeToString(("{\"channel\":\"promo\",\"timestamp\":" + now + "}").getBytes(), Base64.NO_WRAP));
        ChannelManager channels = ChannelManager.getInstance();
        channels.init(app, new AppConfig.Builder(app).build());
        assertTrue(channels.isFirstLaunch());
        assertTrue(store.contains("first_launch"));
        until(() -> "promo".equals(store.getString("first_install_channel")));
        // A channel copied two hours earlier (7200 seconds) is past the one-hour window, so
        // recovering keeps promo.
        clip(Base64.encodeToString(("{\"channel\":\"old\",\"timestamp\":" + (now - 7200) + "}").getBytes(), Base64.NO_WRAP));
        channels.recoverInstallChannel();
        assertEquals("promo", channels.getFirstInstallChannel());
    }
}
