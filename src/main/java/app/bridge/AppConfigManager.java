/*
 * Process-wide holder of the app's share, inject and intercept configuration. load uses the stored
 * copy when its saved version is current and otherwise parses the bundled asset with Gson. It then
 * subscribes to the key_app_config live data, so each later non-null entity replaces all three
 * sections at once. The getters create empty objects on first use, so callers never receive null.
 * shouldShowMoreButton decides the more button per URL from site rules, falling back to the global
 * flag.
 */
package app.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.bratetia.yst.model.config.AppConfigEntity;
import com.bratetia.yst.model.config.InjectConfigEntity;
import com.bratetia.yst.model.config.InterceptConfigEntity;
import com.bratetia.yst.model.config.ShareConfigEntity;
import com.google.gson.GsonBuilder;

import app.bridge.util.ClipboardUtil;
import app.config.AppConfig;
import app.config.EnvConfig;
import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class AppConfigManager {

    public List<InjectConfigEntity> injectConfigs;
    public ShareConfigEntity shareConfig;
    public InterceptConfigEntity interceptConfig;

    public static AppConfigManager getInstance() {
        return ConfigHolder.getInstance();
    }

    public List<InjectConfigEntity> getInjectList() {
        if (injectConfigs == null) {
            injectConfigs = new ArrayList<>();
        }
        return injectConfigs;
    }

    public InterceptConfigEntity getInterceptConfig() {
        if (interceptConfig == null) {
            interceptConfig = new InterceptConfigEntity();
        }
        return interceptConfig;
    }

    public ShareConfigEntity getShareConfig() {
        if (shareConfig == null) {
            shareConfig = new ShareConfigEntity();
        }
        return shareConfig;
    }


    /**
     * Returns the stored list itself when there is one, so a caller's edits change the config;
     * otherwise a new empty list that is not kept.
     */
    public List<String> getMoreMenus() {
        return getShareConfig().moreMenus == null ? new ArrayList<>() : shareConfig.moreMenus;
    }

    public void load(Context context) {
        // The default is the current CONFIG_VERSION, so a missing saved version counts as current
        // and the saved config is read.
        int savedVersion = AppContext.getInstance().getStore().getInt("app_global_config_version", AppConfig.CONFIG_VERSION);
        AppConfigEntity entity;
        // Config saved under an older CONFIG_VERSION is deleted, so the bundled asset is used instead.
        if (savedVersion < AppConfig.CONFIG_VERSION) {
            AppContext.getInstance().getStore().remove("app_global_config");
            entity = null;
        } else {
            entity = AppContext.getInstance().getStore().getObject("app_global_config", AppConfigEntity.class);
        }
        // Reached both when the stored copy was discarded and when it was absent or unreadable, so
        // the asset is the fallback in either case.
        if (entity == null) {
            String text = FileUtils.readAssetFile(AppContext.getInstance().getApplication(), EnvConfig.CONFIG_PATH);
            entity = new GsonBuilder().enableComplexMapKeySerialization().create().fromJson(text, AppConfigEntity.class);
        }
        // A null parse leaves the sections as they were, and the lazy getters then supply empty
        // objects.
        if (entity != null) {
            shareConfig = entity.getShareConfig();
            injectConfigs = entity.getInjectList();
            interceptConfig = entity.getInterceptList();
        }
        // Registered with observeForever, so each load call adds another observer that lasts for
        // the process.
        LiveDataStore.getInstance().getTypedLiveData("key_app_config", AppConfigEntity.class).observeForever(this::applyEntity);
    }

    private void applyEntity(AppConfigEntity entity) {
        if (entity == null) {
            return;
        }
        shareConfig = entity.getShareConfig();
        injectConfigs = entity.getInjectList();
        interceptConfig = entity.getInterceptList();
    }

    public boolean shouldShowMoreButton(String url) {
        // Until load sets shareConfig the answer is false, because this method reads the field
        // directly instead of calling the lazy getter.
        if (shareConfig == null) {
            return false;
        }
        if (TextUtils.isEmpty(url) || shareConfig.siteConfigs == null || shareConfig.siteConfigs.isEmpty()) {
            return shareConfig.showMoreButton == 1;
        }
        for (ShareConfigEntity.SiteConfigEntity siteConfig : shareConfig.siteConfigs) {
            if (!TextUtils.isEmpty(siteConfig.path) && ClipboardUtil.matches(siteConfig.path, url)) {
                // "@@" prefixed paths invert the site's setting
                if (siteConfig.path.startsWith("@@")) {
                    return siteConfig.showMoreButton != 1;
                } else {
                    return siteConfig.showMoreButton == 1;
                }
            }
        }
        return shareConfig.showMoreButton == 1;
    }

    public static class ConfigHolder {
        public static final AppConfigManager INSTANCE = new AppConfigManager();

        public static AppConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
