/*
 * Builds the home screen: a non-swipeable pager of web page fragments paired with a bottom tab
 * bar, both rebuilt from view-model LiveData each time the home config published under
 * "key_home_page_config" changes. initView binds the views, links tab taps and page changes to
 * each other, and subscribes to switch-tab and badge events. initData connects the view-model
 * outputs to updateTabs, setupPages and applyTabBarStyle. Intents can open a named activity or
 * jump to a tab whose page URL matches a tag. Back first lets the current page go back; otherwise
 * it sends the user to the launcher.
 */
package com.bratetia.yst.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratetia.library.uikit.DGScrollViewPager;
import com.bratetia.library.uikit.tabbar.DGTabBarView;
import com.bratetia.yst.model.TabBarBridgeEntity;
import com.bratetia.yst.model.WebPageEntity;
import com.bratetia.yst.model.config.HomePageTabBar;
import com.bratetia.yst.model.config.HomePageTabConfigEntity;
import com.bratetia.yst.webcontainer.appfram.params.BridgeNavigatorParam;
import com.bratetia.yst.webcontainer.ui.DGWebActivity;

import app.livedata.LiveDataStore;
import app.intent.BundleBuilder;
import app.share.core.ShareManager;
import app.thread.AppExecutors;
import app.util.BundleUtils;
import app.cache.list.ColorParser;
import app.util.LogUtils;
import app.util.StatusBarUtils;
import app.tabbar.item.TabItemConfig;
import app.tabbar.item.TabItemView;
import app.core.AppCore;
import app.core.ui.BaseActivity;
import app.core.ui.BindingConfig;
import app.ui.res.HomeLayoutIds;
import app.ui.home.databinding.AbstractHomeBinding;
import app.ui.home.HomePageViewModel;
import app.ui.home.TabPagerAdapter;
import app.web.page.PageTitleProvider;
import app.web.page.WebPageFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class HomeActivity extends BaseActivity<AbstractHomeBinding> implements PageTitleProvider {
    public DGScrollViewPager viewPager;

    /**
     * Stays null until setupPages first receives pages. Whether it is null is what setupPages uses
     * to choose between building the pager and refreshing it.
     */
    public TabPagerAdapter<WebPageFragment> pageAdapter;

    public DGTabBarView tabBar;

    public HomePageViewModel homeViewModel;

    /**
     * Jumps without animation to the first fragment whose page URL equals the event tag. Events
     * without a tag, or with no tabs, are ignored.
     */
    private void switchTabByTag(BridgeNavigatorParam switchTabEntity) {
        if (switchTabEntity == null || TextUtils.isEmpty(switchTabEntity.tag)) {
            return;
        }
        List<WebPageFragment> tabs = pageAdapter.getTabs();
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        for (int i = 0, size = tabs.size(); i < size; i++) {
            WebPageFragment tab = tabs.get(i);
            if (tab == null || tab.getPageUrl() == null) {
                continue;
            }
            if (TextUtils.equals(tab.getPageUrl(), switchTabEntity.tag)) {
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    /**
     * Updates only the first tab whose item tag equals the entity tag. When showBridge is false,
     * all badges on that tab are cleared. Otherwise the text and the red point are set
     * independently, so text "3" with isShowRedPoint false shows only the text.
     */
    private void updateTabBadge(TabBarBridgeEntity tabBarBridgeEntity) {
        int itemCount = tabBar.getTabBarMenuView().getMenuItemViewCount();
        if (tabBarBridgeEntity == null || itemCount == 0) {
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            TabItemView tab = tabBar.getTabBarMenuView().getMenuItemView(i);
            if (tab == null) {
                continue;
            }
            if (TextUtils.equals(tabBarBridgeEntity.getTag(), tab.getItemTag())) {
                if (tabBarBridgeEntity.isShowBridge()) {
                    tab.setRedTipText(tabBarBridgeEntity.getText());
                    tab.setRedPointVisibility(tabBarBridgeEntity.isShowRedPoint());
                } else {
                    tab.hideBadges();
                }
                break;
            }
        }
    }

    /**
     * With one config or none the bar is GONE. Re-selecting the pager's current item keeps the
     * highlighted tab in step after the menu data is replaced.
     */
    private void updateTabs(List<TabItemConfig> configs) {
        if (tabBar == null || configs == null) {
            return;
        }
        tabBar.getTabBarMenuView().updateData(configs, true);
        tabBar.setVisibility(configs.size() > 1 ? View.VISIBLE : View.GONE);
        //设置选中
        if (viewPager != null) {
            tabBar.selectTab(viewPager.getCurrentItem(), true);
        }
    }

    /**
     * The parameter shadows the field, hence this.tabBar. Colours that cannot be parsed fall back
     * to a white background and a transparent shadow.
     */
    private void applyTabBarStyle(HomePageTabBar tabBar) {
        if (tabBar == null || this.tabBar == null) {
            return;
        }
        this.tabBar.setBackgroundColor(ColorParser.parseColorOrDefault(tabBar.getBackgroundColor(), Color.WHITE));
        this.tabBar.setShadow(ColorParser.parseColorOrDefault(tabBar.getShadowColor(), Color.TRANSPARENT), tabBar.getShadowImage());
    }

    /**
     * Finds the menu config whose position matches the tapped item, then uses its index i as both
     * the view-model page index and the pager index. Any non-empty animation mode other than
     * "hold" opens that page's URL in a separate DGWebActivity and leaves the pager where it was.
     */
    private void onTabSelected(TabItemView tab) {
        int itemCount = tabBar.getTabBarMenuView().getMenuItemViewCount();
        for (int i = 0; i < itemCount; i++) {
            TabItemConfig config = tabBar.getTabBarMenuView().getMenuItem(i);
            if (config.getPosition() == tab.getItemPosition()) {
                String mode = config.getAnimationMode();
                if (!TextUtils.isEmpty(mode) && !"hold".equals(mode)) {
                    WebPageEntity page = homeViewModel.getWebPage(i);
                    Intent intent = new Intent(this, DGWebActivity.class);
                    BundleBuilder builder = new BundleBuilder();
                    builder.putString("key_open_url", page.getUrl());
                    intent.putExtras(builder.getBundle());
                    startActivity(intent);
                } else {
                    viewPager.setCurrentItem(i, false);
                }
                return;
            }
        }
    }

    @Override
    public BindingConfig getConfig() {
        return new BindingConfig(HomeLayoutIds.homeTabLayout);
    }

    /**
     * The observers use this activity as lifecycle owner, so values reach them only while it is
     * started. Config updates from the shared store go to homeViewModel.updateConfig.
     */
    @Override
    public void initData() {
        homeViewModel = getViewModel(HomePageViewModel.class);
        homeViewModel.tabItems.observe(this, this::updateTabs);
        homeViewModel.webPages.observe(this, this::setupPages);
        homeViewModel.tabBarStyle.observe(this, this::applyTabBarStyle);
        LiveDataStore.getInstance().getTypedLiveData("key_home_page_config", HomePageTabConfigEntity.class).observe(this, homeViewModel::updateConfig);
    }

    /**
     * Starting the home intent leaves this activity alive instead of finishing it. If that start
     * throws, it falls back to the superclass back handling, bypassing this class's override.
     */
    public final void goToLauncher() {
        try {
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launcherIntent);
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * A non-empty "key_target_page" wins: it is used as a class name in this package and receives
     * all extras, and a failure is only logged. A tag switch needs needSwitchTab and a built
     * adapter. It matches the tag against page URLs, unlike setupPages, which matches against
     * getTarget. The tag's data is published to "key_switch_tab_data" before the animated switch.
     */
    public final void handleIntent(Intent intent, boolean needSwitchTab) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        String tag = BundleUtils.getString(extras, "key_home_page_tag");
        String targetPage = BundleUtils.getString(extras, "key_target_page");
        // 1. 如果有page，则直接跳转到目标页面
        if (!TextUtils.isEmpty(targetPage)) {
            Intent targetIntent = new Intent();
            try {
                targetIntent.setClassName(this, targetPage);
                if (extras != null) {
                    targetIntent.putExtras(extras);
                }
                startActivity(targetIntent);
            } catch (Exception e) {
                LogUtils.logInfo("----->打开页面失败：%s", targetPage);
            }
        } else if (!TextUtils.isEmpty(tag) && needSwitchTab && pageAdapter != null) { // 如果有tag则跳转到对应的tab
            LogUtils.logDebug("----->需要切换tab:%s", tag);
            List<WebPageFragment> tabs = pageAdapter.getTabs();
            if (tabs == null || tabs.isEmpty()) {
                return;
            }
            String data = BundleUtils.getString(extras, "key_home_page_data");
            for (int i = 0, size = tabs.size(); i < size; i++) {
                WebPageFragment tab = tabs.get(i);
                if (tab == null) {
                    continue;
                }
                if (TextUtils.equals(tab.getPageUrl(), tag)) {
                    LiveDataStore.getInstance().getLiveData("key_switch_tab_data").setValue(data);
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * hasTabBar is true only for more than one page and reaches every fragment as the
     * bottom-padding flag. On refresh, fragments are reused by index. For example, with 3 old tabs
     * and 4 new pages, the first 3 get reloadIfArgsChanged, the 4th is new, and because the count
     * changed the position resets to 0. With a shorter list, the surplus old fragments are
     * dropped.
     */
    public final void setupPages(List<WebPageEntity> pages) {
        if (pages == null) {
            return;
        }
        int size = pages.size();
        List<WebPageFragment> nPages = new ArrayList<>();
        boolean hasTabBar = size > 1;
        // 已经初始化过了，要刷新fragment
        if (pageAdapter != null) {
            List<WebPageFragment> tabs = pageAdapter.getTabs();
            for (int i = 0; i < size; i++) {
                WebPageFragment tab = null;
                if (i < tabs.size()) {
                    tab = tabs.get(i);
                }
                WebPageEntity webPage = pages.get(i);
                if (tab == null) {
                    tab = new WebPageFragment();
                    BundleBuilder builder = new BundleBuilder();
                    builder.putParcelable("key_web_page_param", webPage);
                    builder.putBoolean("key_web_page_padding_bottom", hasTabBar);
                    tab.setArguments(builder.getBundle());
                } else {
                    BundleBuilder builder = new BundleBuilder();
                    builder.putParcelable("key_web_page_param", webPage);
                    builder.putBoolean("key_web_page_padding_bottom", hasTabBar);
                    tab.reloadIfArgsChanged(builder.getBundle());
                }
                nPages.add(tab);
            }
            // fragment个数没变，取上次的位置，否则滚动到0
            int pagePos = pageAdapter.getCount() == size ? viewPager.getCurrentItem() : 0;
            pageAdapter.setTabs(nPages);
            // A limit equal to the page count keeps every page alive when switching tabs, so no
            // web page is torn down.
            viewPager.setOffscreenPageLimit(nPages.size());
            viewPager.setCurrentItem(pagePos, false);
        } else {
            // First build: the launch intent's tag is matched against each page's target. If
            // several match, the last wins, and the data is published once per match. With no
            // match, index stays 0.
            int index = 0;
            String tag = BundleUtils.getString(getIntent().getExtras(), "key_home_page_tag");
            String data = BundleUtils.getString(getIntent().getExtras(), "key_home_page_data");

            for (int i = 0; i < size; i++) {
                WebPageEntity webPage = pages.get(i);
                if (TextUtils.equals(tag, webPage.getTarget())) {
                    LiveDataStore.getInstance().getLiveData("key_switch_tab_data").setValue(data);
                    index = i;
                }
                WebPageFragment tab = new WebPageFragment();
                BundleBuilder builder = new BundleBuilder();
                builder.putParcelable("key_web_page_param", webPage);
                builder.putBoolean("key_web_page_padding_bottom", hasTabBar);
                tab.setArguments(builder.getBundle());
                nPages.add(tab);
            }
            // With this behaviour only the visible page fragment is resumed; the others stay at
            // started.
            pageAdapter = new TabPagerAdapter<>(getSupportFragmentManager(), nPages, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            viewPager.setOffscreenPageLimit(nPages.size());
            viewPager.setAdapter(pageAdapter);
            // Swiping is off, so pages change only through tab taps or code.
            viewPager.setEnableScroll(false);
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Both events are delivered only while this activity is started. Tab-switch events match the
     * page URL.
     */
    public final void observeEvents() {
        LiveDataStore.getInstance().getTypedLiveData("event_page_switch_tab", BridgeNavigatorParam.class).observe(
                this,
                this::switchTabByTag
        );
        LiveDataStore.getInstance().getTypedLiveData("key_tab_bar_badge", TabBarBridgeEntity.class).observe(
                this,
                this::updateTabBadge
        );
    }

    @Override
    public void initView() {
        // The binding fields must be assigned before bindListeners and observeEvents, which use
        // them.
        viewPager = binding.viewPager;
        tabBar = binding.tabBar;
        bindListeners();
        observeEvents();
    }

    /**
     * Keeps the two views in sync. A tap reaches onTabSelected, which moves the pager, and the
     * resulting onPageSelected re-selects the matching tab in the bar.
     */
    public final void bindListeners() {
        tabBar.setOnTabbarSelectedListener(this::onTabSelected);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabBar.selectTab(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also forwarded to ShareManager, so share flows started from this
        // screen get their callbacks.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The bounds check covers the case where no adapter exists yet. If the current fragment's
     * goBack returns true, the press is consumed there.
     */
    @Override
    public void onBackPressed() {
        WebPageFragment currentTab;
        int position = viewPager.getCurrentItem();
        int tabCount = pageAdapter == null ? 0 : pageAdapter.getCount();
        if (tabCount > position && position >= 0) {
            currentTab = pageAdapter.getItem(position);
            if (currentTab != null && currentTab.goBack()) {
                return;
            }
        }
        // 如果tab无法goback，就直接回到桌面
        goToLauncher();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        StatusBarUtils.setStatusBarColor(this, ColorParser.parseColor("#FFFFFF"));
        StatusBarUtils.setLightStatusBarIcons(this, false);
        // needSwitchTab is false because the pager is not built yet; setupPages chooses the
        // initial tab from the same intent. A target page in the extras is still launched here.
        handleIntent(getIntent(), false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent matters because setupPages reads getIntent on its first-build
        // path.
        setIntent(intent);
        handleIntent(intent, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Worker cancellation is posted to the main thread 500 ms after every resume.
        AppExecutors.postMainDelayed(() -> AppCore.getInstance().cancelUpdateWorkers(), 500L);
    }

    @Override
    public String getPageTitle() {
        // Returns null when no adapter exists or the position is out of range.
        int position = viewPager.getCurrentItem();
        if (pageAdapter != null && position < pageAdapter.getCount()) {
            return pageAdapter.getItem(position).getPageTitle();
        }
        return null;
    }

    /**
     * Static accessor for another class's access to the tab bar field.
     */
    public static DGTabBarView getTabBar(HomeActivity activity) {
        return activity.tabBar;
    }
}
