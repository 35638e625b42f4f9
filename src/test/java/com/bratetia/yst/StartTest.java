/*
 * Exercises the launcher and home screens under Robolectric with one pattern. Values go into the
 * AppContext store or LiveDataStore first, then an activity is built and the main looper idled so
 * posted work runs. The activity the app started is then read from the application's shadow with
 * next(). The launcher is checked for how it routes plain starts and links, and for its splash and
 * countdown. The home screen is checked for tabs from stored or bundled config, switching by
 * intent, event and click, badges, and web back navigation.
 */
package com.bratetia.yst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bratetia.library.adapter.ActivityStatusManager;
import com.bratetia.yst.launcher.activity.LauncherActivity;
import com.bratetia.yst.main.view.HomeActivity;
import com.bratetia.yst.model.TabBarBridgeEntity;
import com.bratetia.yst.model.config.AppConfigEntity;
import com.bratetia.yst.model.config.HomePageTabConfigEntity;
import com.bratetia.yst.webcontainer.appfram.params.BridgeNavigatorParam;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.activity.ActivityTrackerManager;
import app.activity.TrackerHolder;
import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.tabbar.item.TabItemView;
import app.web.page.WebPageFragment;

/** The program's start: the launcher's routing and splash, the home tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Three tabs; only mine has action open, so clicking it opens a web page instead of switching
     * the pager.
     */
    private static final String TABS = "{\"tabBarStyle\":{\"backgroundColor\":\"#FFFFFF\"},\"basicTabs\":["
            + "{\"pageId\":\"home\",\"title\":\"Home\",\"url\":\"https://www.example.com/home\"},"
            + "{\"pageId\":\"service\",\"title\":\"Services\",\"url\":\"https://www.example.com/service\"},"
            + "{\"pageId\":\"mine\",\"title\":\"Me\",\"url\":\"https://www.example.com/mine\",\"action\":\"open\"}]}";
    private Application app;
    private ActivityController<LauncherActivity> last;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Dropping the singleton makes getInstance build a new tracker bound to this test's
        // application rather than one left from an earlier test.
        ActivityTrackerManager.instance = null;
        ActivityTrackerManager.getInstance().init(app, new TrackerHolder.TrackerBuilder().build());
        // The app's setup runs once a process (the first test's application): follow this one.
        app.unregisterActivityLifecycleCallbacks(ActivityStatusManager.getInstance());
        app.registerActivityLifecycleCallbacks(ActivityStatusManager.getInstance());
    }

    /** Starts the launcher (the one before it gone, as the tracker would see it). */
    private ActivityController<LauncherActivity> launch(String data) {
        if (last != null) {
            last.destroy();
        }
        Intent intent = new Intent(app, LauncherActivity.class);
        // A link arrives as an ACTION_VIEW intent carrying its data URI; a plain start gets an
        // intent with no action and no data.
        if (data != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
        }
        last = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        // Idling lets anything the launcher posted during setup run before callers read what it
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        return last;
    }

    private Intent next() {
        // Takes the next recorded start off the queue, so each call consumes one; null means
        // nothing else was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void launcherRoutesDeepLinksAndPlainStartsToHome() throws Exception {
        LauncherActivity plain = launch(null).get();
        assertEquals(HomeActivity.class.getName(), target(next()));
        // A plain start opens home and finishes the launcher.
        assertTrue(plain.isFinishing());

        launch("gaj://switchTab?tag=mine&data=x");
        Intent home = next();
        assertEquals(HomeActivity.class.getName(), target(home));
        assertEquals("mine", home.getStringExtra("key_home_page_tag"));
        assertEquals("x", home.getStringExtra("key_home_page_data"));
        // Masking keeps only the CLEAR_TOP bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Exactly one start: the switchTab link opens only home.
        assertNull(next());

        String page = "https://www.example.com/a?b=1";
        // The native link carries the page URL-encoded in landing_url, and the plain https link is
        // the page itself; both must open the same decoded URL.
        for (String link : new String[]{"gaj://native?landing_url=" + URLEncoder.encode(page, "UTF-8"), page}) {
            launch(link);
            // Started together, home below the page (the shadow hands back the last first).
            Intent web = next();
            assertEquals("com.bratetia.yst.webcontainer.ui.DGWebActivity", target(web));
            assertEquals(page, web.getStringExtra("key_open_url"));
            assertEquals(HomeActivity.class.getName(), target(next()));
        }
    }

    @Test
    public void cachedSplashShowsSkipButtonAndCountsDownToHome() {
        // skippedBtnPosition 2 is expected to place the button at the bottom end, and countdown 3
        // shows as two digits after the title.
        AppConfigEntity config = new Gson().fromJson("{\"landingPage\":{\"image\":\"/none.png\",\"skippedBtnTitle\":\"Skip\","
                + "\"skippedBtnPosition\":2,\"countdown\":3,\"startDate\":0,\"endDate\":4102444800000}}", AppConfigEntity.class);
        AppContext.getInstance().getStore().putObject("app_global_config", config);
        // With this flag set, the launcher shows the stored splash instead of going straight home.
        AppContext.getInstance().getStore().putBoolean("app_launcher_page_ok", true);
        LauncherActivity launcher = launch(null).get();
        assertEquals(View.VISIBLE, launcher.skipButton.getVisibility());
        assertEquals("Skip 03", launcher.skipButton.getText().toString());
        assertEquals(Gravity.BOTTOM | Gravity.END, ((FrameLayout.LayoutParams) launcher.skipButton.getLayoutParams()).gravity);
        // Nothing starts while the countdown runs; after three seconds of looper time, home opens
        // on its own.
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), target(next()));

        // Without the ready flag the splash is skipped.
        AppContext.getInstance().getStore().putBoolean("app_launcher_page_ok", false);
        launch(null);
        assertEquals(HomeActivity.class.getName(), target(next()));
    }

    @Test
    public void splashWithNothingToShowOpensHomeOnceAndTheFirstActivityIsTheRoot() {
        // Clearing the recorded names makes this launcher the first activity recorded, which is
        // what the root check expects.
        ActivityStatusManager.getInstance().activityNames.clear();
        AppConfigEntity config = new Gson().fromJson("{\"landingPage\":{\"skippedBtnTitle\":\"Skip\",\"countdown\":3,"
                + "\"startDate\":0,\"endDate\":4102444800000}}", AppConfigEntity.class);
        AppContext.getInstance().getStore().putObject("app_global_config", config);
        AppContext.getInstance().getStore().putBoolean("app_launcher_page_ok", true);
        // The landing page has no image, so there is nothing to show and home opens at once.
        LauncherActivity launcher = launch(null).get();
        assertEquals(ActivityStatusManager.getInstanceKey(launcher), ActivityStatusManager.getInstance().getRootActivityName());
        assertEquals(HomeActivity.class.getName(), target(next()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds later nothing more is started, so the countdown does not open home a
        // second time.
        assertNull(next());
    }

    private ActivityController<HomeActivity> home(Intent intent) {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // Idling after setup lets posted work finish before tests inspect the pager and the tab
        // bar.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void homeBuildsTabsFromConfigAndSwitchesAndBadgesThem() {
        AppContext.getInstance().getStore().putObject("app_home_page_config", new Gson().fromJson(TABS, HomePageTabConfigEntity.class));
        // The tag extra selects the starting page: service is the second tab, index 1.
        HomeActivity home = home(new Intent(app, HomeActivity.class).putExtra("key_home_page_tag", "service")).get();
        assertEquals(3, home.pageAdapter.getCount());
        assertEquals(3, home.tabBar.getTabBarMenuView().getMenuItemViewCount());
        assertEquals("Me", home.tabBar.getTabBarMenuView().getMenuItemView(2).titleView.getText().toString());
        assertEquals(View.VISIBLE, home.tabBar.getVisibility());
        assertEquals(1, home.viewPager.getCurrentItem());

        BridgeNavigatorParam toMine = new BridgeNavigatorParam();
        toMine.tag = "mine";
        // A switch-tab event with a tag moves the pager to that tab, and a new intent with a tag
        // does the same.
        LiveDataStore.getInstance().getLiveData("event_page_switch_tab").setValue(toMine);
        assertEquals(2, home.viewPager.getCurrentItem());
        home.onNewIntent(new Intent().putExtra("key_home_page_tag", "home"));
        assertEquals(0, home.viewPager.getCurrentItem());

        // A tab whose action is "open" opens its page in a web page of its own; one without
        // switches the pager.
        home.tabBar.getTabBarMenuView().getMenuItemView(2).performClick();
        Intent web = next();
        assertEquals("com.bratetia.yst.webcontainer.ui.DGWebActivity", target(web));
        assertEquals("https://www.example.com/mine", web.getStringExtra("key_open_url"));
        // The open tab leaves the pager where it was.
        assertEquals(0, home.viewPager.getCurrentItem());
        home.tabBar.getTabBarMenuView().getMenuItemView(1).performClick();
        assertEquals(1, home.viewPager.getCurrentItem());

        // The badge for mine with text 3 shows the tip text and the red point while showBridge is
        // true; posting it again with showBridge false hides the tip.
        TabBarBridgeEntity badge = new TabBarBridgeEntity("mine", true, "3");
        badge.setShowBridge(true);
        LiveDataStore.getInstance().getLiveData("key_tab_bar_badge").setValue(badge);
        TabItemView mine = home.tabBar.getTabBarMenuView().getMenuItemView(2);
        assertEquals("3", mine.redTipView.getText().toString());
        assertEquals(View.VISIBLE, mine.redPointView.getVisibility());
        badge.setShowBridge(false);
        LiveDataStore.getInstance().getLiveData("key_tab_bar_badge").setValue(badge);
        assertEquals(View.GONE, mine.redTipView.getVisibility());

        // A new config with one tab replaces the pages and hides the bar.
        HomePageTabConfigEntity one = new Gson().fromJson(TABS.replaceAll(",\\{\"pageId\":\"(service|mine)\"[^}]*}", ""), HomePageTabConfigEntity.class);
        LiveDataStore.getInstance().getLiveData("key_home_page_config").setValue(one);
        // Idled before the checks so that work posted by the config change has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.pageAdapter.getCount());
        assertEquals(View.GONE, home.tabBar.getVisibility());

        // New fragments set on the adapter take the old ones' places in the pager.
        WebPageFragment old = home.pageAdapter.getItem(0);
        WebPageFragment fresh = new WebPageFragment();
        fresh.setArguments(old.getArguments());
        home.pageAdapter.setTabs(new ArrayList<>(Collections.singletonList(fresh)));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the fresh fragment is attached and the old one is no longer added, so
        // setTabs also removes the fragment it replaces.
        assertTrue(fresh.isAdded());
        assertFalse(old.isAdded());
    }

    @Test
    public void homeWithBundledConfigGoesBackThroughWebHistoryThenHome() {
        HomeActivity home = home(new Intent(app, HomeActivity.class)).get();
        // The bundled config holds one tab, so no tab bar.
        assertEquals(1, home.pageAdapter.getCount());
        assertEquals(View.GONE, home.tabBar.getVisibility());
        android.webkit.WebView web = (android.webkit.WebView) home.pageAdapter.getItem(0).webView.getView();
        shadowOf(web).pushEntryToHistory("https://www.example.com/one");
        shadowOf(web).pushEntryToHistory("https://www.example.com/two");
        // The first back goes back in the web history, so two entries become one and nothing is
        // started.
        home.onBackPressed();
        assertNull(next());
        assertFalse(web.canGoBack());
        home.onBackPressed();
        // With no history left, back starts an intent in the home category, which takes the user
        // to the device's home screen.
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
    }
}
