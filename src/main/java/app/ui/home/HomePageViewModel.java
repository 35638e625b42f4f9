/*
 * Builds the home screen's bottom tab bar, and the web page behind each tab, from a tab
 * configuration and publishes both through LiveData. The constructor takes that configuration from
 * the store, or parses it from a bundled asset file when none is stored, then hands it to
 * applyConfig. applyConfig fills webPages and tabItems as parallel lists, so index i of one
 * matches index i of the other, and getWebPage reads that list by tab position. updateConfig
 * reapplies a newer configuration only when it differs from the current one.
 */
package app.ui.home;

import android.text.TextUtils;

import com.bratetia.yst.model.WebPageEntity;
import com.bratetia.yst.model.config.AppConfigEntity;
import com.bratetia.yst.model.config.HomePageTabBar;
import com.bratetia.yst.model.config.HomePageTabConfigEntity;
import com.bratetia.yst.model.config.HomePageTabItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import androidx.lifecycle.MutableLiveData;

import app.config.EnvConfig;
import app.core.ui.BaseViewModel;
import app.init.AppContext;
import app.tabbar.item.TabItemConfig;
import app.cache.list.ColorParser;
import app.util.FileUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomePageViewModel extends BaseViewModel {
    /**
     *  底部导航
     */
    public final MutableLiveData<List<TabItemConfig>> tabItems = new MutableLiveData<>();
    /**
     *  网页列表
     */
    public final MutableLiveData<List<WebPageEntity>> webPages = new MutableLiveData<>();
    public final MutableLiveData<HomePageTabBar> tabBarStyle = new MutableLiveData<>();

    /**
     * Configuration last handed to applyConfig; updateConfig compares incoming configurations
     * against it.
     */
    public HomePageTabConfigEntity tabConfig;

    public HomePageViewModel() {
        //首页底部导航配置
        HomePageTabConfigEntity config = AppContext.getInstance().getStore().getObject("app_home_page_config", HomePageTabConfigEntity.class);
        if (config == null) {
            String content = FileUtils.readAssetFile(AppContext.getInstance().getApplication(), EnvConfig.CONFIG_PATH);
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            AppConfigEntity appConfig = gson.fromJson(content , AppConfigEntity.class);
            // If parsing yields no object, config stays null and applyConfig sets nothing, so
            // observers see null lists.
            if (appConfig != null) {
                config = appConfig.getTabbarConfig();
            }
        }
        this.tabConfig = config;
        applyConfig(config);
    }

    /**
     * Does nothing when config or its basic tab list is null, leaving earlier values in place. It
     * calls setValue, so it must run on the main thread.
     */
    public void applyConfig(HomePageTabConfigEntity config) {
        if (config == null) {
            return;
        }
        List<HomePageTabItem> items = config.getBasicTabs();
        if (items == null) {
            return;
        }
        this.tabBarStyle.setValue(config.getTabBarStyle());
        Integer iconColor = null;
        Integer iconSelectedColor = null;
        Integer textColor = null;
        Integer selectedTextcolor = null;
        HomePageTabBar style = config.getTabBarStyle();
        if (style != null) {
            // Empty color strings become null instead of being parsed, and a null color is passed
            // unchanged to each tab item.
            iconColor = TextUtils.isEmpty(style.getIconColor()) ? null : ColorParser.parseColor(style.getIconColor());
            iconSelectedColor = TextUtils.isEmpty(style.getIconSelectedColor()) ? null : ColorParser.parseColor(style.getIconSelectedColor());
            textColor = TextUtils.isEmpty(style.getTitleColor()) ? null : ColorParser.parseColor(style.getTitleColor());
            selectedTextcolor = TextUtils.isEmpty(style.getTitleSelectedColor()) ? null : ColorParser.parseColor(style.getTitleSelectedColor());
        }
        List<TabItemConfig> tabItems = new ArrayList<>();
        List<WebPageEntity> tempPages = new ArrayList<>();
        for(HomePageTabItem item : items) {
            // Null entries are skipped in both lists together, which keeps pages and tab items
            // aligned by index.
            if (item == null) continue;
            WebPageEntity page = buildWebPage(item);
            tempPages.add(page);
            tabItems.add(buildTabItem(item, iconColor, iconSelectedColor, textColor, selectedTextcolor));
        }
        //中间带“+”的按钮
        HomePageTabItem plusItem = null;
        if (config.isCenterPlusButtonEnable()) {
            plusItem = config.getCenterPlusButton();
        }
        if (plusItem != null) {
            // The plus button goes in the middle. With 4 tabs the index is 4/2 = 2, giving t0, t1,
            // plus, t2, t3. With 3 tabs it is 1, giving t0, plus, t1, t2.
            int index = tabItems.size()/2;
            WebPageEntity page = buildWebPage(plusItem);
            tempPages.add(index, page);
            tabItems.add(index, buildTabItem(plusItem, iconColor, iconSelectedColor, textColor, textColor));
        }

        // Pages are published before tab items, so an observer of tabItems that calls getWebPage
        // already finds the matching pages.
        webPages.setValue(tempPages);
        this.tabItems.setValue(tabItems);
    }

    public WebPageEntity getWebPage(int position) {
        List<WebPageEntity> list = webPages.getValue();
        // Returns null when no pages have been published or when position is past the end. A
        // negative position is not checked and makes get throw.
        if (list == null || list.size() <= position) {
            return null;
        }
        return list.get(position);
    }

    public final TabItemConfig buildTabItem(HomePageTabItem item, Integer unSelectedDrawableColor, Integer selectedDrawableColor, Integer unSelectedtextColor, Integer selectedTextColor) {
        TabItemConfig tempItem = new TabItemConfig();
        tempItem.setAnimation(item.getLottie());
        tempItem.setTitle(item.getTitle());
        tempItem.setIcon(item.getIcon());
        tempItem.setSelectedIcon(item.getSelectedIcon());
        tempItem.setIconMode(item.getRenderingMode());
        tempItem.setTag(item.getPageId());
        // Icon sizes and title spacing go through toPixels, while the top line offset is copied as
        // given.
        tempItem.setWidth(ColorParser.toPixels(item.getIconWidth()));
        tempItem.setHeight(ColorParser.toPixels(item.getIconHeight()));
        tempItem.setOffset(item.getTopLineOffset());
        tempItem.setTitleTopMargin(ColorParser.toPixels(item.getTitleSpacing()));
        tempItem.setAnimationMode(item.getAction());
        tempItem.setUnselectedTintColor(unSelectedDrawableColor);
        tempItem.setSelectedTintColor(selectedDrawableColor);
        tempItem.setUnselectedTextColor(unSelectedtextColor);
        tempItem.setSelectedTextColor(selectedTextColor);
        return tempItem;
    }

    public final WebPageEntity buildWebPage(HomePageTabItem item) {
        WebPageEntity page = new WebPageEntity(item.getUrl(), item.getPageId());
        // The top bar is hidden only when the value is exactly 1; any other value passes false.
        page.setHideTopBar(item.getHideTopBar() == 1);
        page.setStatusColor(item.getStatusColor());
        page.setStatusBarStyle(item.getStatusBarStyle());
        page.setShowBack(false);
        page.setHomePageUrl(true);
        return page;
    }

    public void updateConfig(HomePageTabConfigEntity config) {
        if (config == null) {
            return;
        }
        // Relies on the entity's equals. An equal configuration is logged and skipped, so
        // observers are not sent the same lists again.
        if (this.tabConfig != null && Objects.equals(config, this.tabConfig)) {
            LogUtils.logDebug("----->首页配置信息未变化");
            return;
        }
        LogUtils.logDebug("----->首页配置信息变更");
        this.tabConfig = config;
        applyConfig(config);
    }
}
