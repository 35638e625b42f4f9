/*
 * Fetches the app-wide configuration from the config API in the background, stores it, publishes
 * it through LiveDataStore and pre-downloads the home-tab and launch-page assets it names. The
 * constructor loads the last saved config, or the bundled asset file when none is saved or the
 * saved version is outdated, so that applyLandingPage has an older landing page to compare with. A
 * successful response is saved and posted, then applyLandingPage and applyTabbarConfig run on a
 * cached executor before the appConfig field is replaced. The tab config is saved once all its
 * remote assets have loaded, and the launch page's readiness is tracked in the
 * "app_launcher_page_ok" flag.
 */
package com.bratetia.yst.common.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bratetia.library.uikit.tabbar.DGLottieAnimationView;
import com.bratetia.yst.common.network.resp.DGResponse;
import com.bratetia.yst.model.config.AppConfigEntity;
import com.bratetia.yst.model.config.HomePageTabConfigEntity;
import com.bratetia.yst.model.config.HomePageTabItem;
import com.bratetia.yst.model.config.LauncherConfigEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.module.base.http.HttpCallback;
import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.thread.AppExecutors;
import app.util.FileUtils;
import app.util.LogUtils;
import app.core.AppCore;
import app.config.AppConfig;
import app.config.EnvConfig;
import app.network.RetrofitCalls;
import app.network.api.ConfigApiHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

// 获取首页Tab配置
public class AppConfigWorker extends Worker {
    /**
     * Previous config, used as the baseline when applyLandingPage decides whether the launch asset
     * must be downloaded again.
     */
    public AppConfigEntity appConfig;

    public AppConfigWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // The default equals CONFIG_VERSION, so a missing stored version counts as current and the
        // saved config is read.
        int version = AppContext.getInstance()
                .getStore()
                .getInt("app_global_config_version", AppConfig.CONFIG_VERSION);
        // Example: stored version 1 and CONFIG_VERSION 2 remove both keys and leave appConfig
        // null, so the bundled asset file is used and applyTabbarConfig later finds no cached tab
        // config.
        if (version < AppConfig.CONFIG_VERSION) {
            AppContext.getInstance().getStore().remove("app_global_config", "app_home_page_config");
        } else {
            appConfig =
                    AppContext.getInstance().getStore().getObject("app_global_config", AppConfigEntity.class);
        }

        // Null when the stored version was outdated or nothing has been saved yet.
        if (appConfig == null) {
            String json = FileUtils.readAssetFile(AppContext.getInstance().getApplication(), EnvConfig.CONFIG_PATH);
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            appConfig = gson.fromJson(json, AppConfigEntity.class);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.logDebug("----->doWork AppConfigWorker");
        // The request is only enqueued here; the response is handled later in the callback, after
        // doWork has already returned.
        RetrofitCalls.enqueueWithCallback(ConfigApiHolder.INSTANCE.getConfigApi().getAppConfig(),
                new HttpCallback<DGResponse<AppConfigEntity>>() {
            @Override
            public void onSuccess(DGResponse<AppConfigEntity> result) {
                // Failed or empty responses are ignored, leaving the stored config and the
                // LiveData value unchanged.
                if (result.isSuccessful() && result.getData() != null) {
                    AppConfigEntity appConfig = result.getData();
                    AppCore.getInstance().setAppConfig(appConfig);
                    AppContext.getInstance().getStore().putObject("app_global_config", appConfig);
                    // Writing the current version with the config keeps the next constructor from
                    // discarding it as outdated.
                    AppContext.getInstance()
                            .getStore()
                            .putInt("app_global_config_version", AppConfig.CONFIG_VERSION);
                    // The answer comes on a network thread, so the value is posted to the main thread.
                    LiveDataStore.getInstance().getLiveData("key_app_config").postValue(appConfig);
                    // 在这里对配置做一些提前的事情
                    AppExecutors.executeCached(() -> applyConfig(appConfig));
                }
            }

            // Runs on the cached executor; each download it starts reports through its own
            // listener, so this method returns before assets finish loading.
            private void applyConfig(@NonNull AppConfigEntity config) {
                applyLandingPage(config);
                applyTabbarConfig(config);
                // Replaced only after applyLandingPage compared the new page with the old one.
                AppConfigWorker.this.appConfig = config;
            }

            @Override
            public void onFailure(int code, String message, Object attachments) {
                // Only logged: nothing is stored, posted or retried.
                LogUtils.logDebug("------>onFailure:%s %s", code, message);
            }
        });
        // Success is reported whatever the network outcome, since the call has not finished yet.
        return ListenableWorker.Result.success();
    }

    /**
     * Downloads the remote assets of the tab bar and saves the tab config once they are all
     * loaded; a config equal to the cached one is neither downloaded nor published again.
     */
    public final void applyTabbarConfig(AppConfigEntity config) {
        if (config == null || config.getTabbarConfig() == null) {
            return;
        }
        final HomePageTabConfigEntity homePageConfig = config.getTabbarConfig();
        HomePageTabConfigEntity cachedConfig =
                AppContext.getInstance().getStore().getObject("app_home_page_config", HomePageTabConfigEntity.class);
        if (cachedConfig != null) {
            if (Objects.equals(cachedConfig, homePageConfig)) {
                LogUtils.logDebug("----->首页配置未变化");
                return;
            }
        }
        List<HomePageTabItem> tabItems = homePageConfig.getBasicTabs();
        if (tabItems == null) {
            tabItems = new ArrayList<>();
        }
        // Sets drop repeated URLs, e.g. a tab whose icon and selectedIcon are the same URL adds
        // one entry.
        Set<String> lottieIcons = new HashSet<>();
        Set<String> icons = new HashSet<>();
        for (HomePageTabItem item : tabItems) {
            // Only values starting with "http" (which includes "https") are downloaded; other
            // values are skipped.
            if (!TextUtils.isEmpty(item.getLottie()) && item.getLottie().startsWith("http")) {
                lottieIcons.add(item.getLottie());
            }
            if (!TextUtils.isEmpty(item.getIcon()) && item.getIcon().startsWith("http")) {
                icons.add(item.getIcon());
            }
            if (!TextUtils.isEmpty(item.getSelectedIcon()) && item.getSelectedIcon().startsWith("http")) {
                icons.add(item.getSelectedIcon());
            }
        }

        // The centre button's lottie is added without the "http" prefix check applied to tab
        // items.
        if (homePageConfig.getCenterPlusButton() != null
                && !TextUtils.isEmpty(homePageConfig.getCenterPlusButton().getLottie())) {
            lottieIcons.add(homePageConfig.getCenterPlusButton().getLottie());
        }

        // Nothing remote to fetch, so the config is saved and published at once.
        if (lottieIcons.isEmpty() && icons.isEmpty()) {
            // 没有任何资源需要下载
            saveHomePageTabConfig(homePageConfig);
            return;
        }
        // Shared list of pending URLs; each load removes its own URL and whichever listener
        // empties it saves the config. Example: 2 lottie URLs and 3 image URLs give 5 entries, so
        // the save happens after the fifth successful load.
        List<String> resList = new ArrayList<>(lottieIcons);
        resList.addAll(icons);

        for (String url : lottieIcons) {
            LottieTask<LottieComposition> task =
                    LottieCompositionFactory.fromUrl(getApplicationContext(), url);
            task.addFailureListener(DGLottieAnimationView.DEFAULT_FAILURE_LISTENER);
            // An entry is removed only for a non-null result, so the config is saved only after
            // every listed URL has loaded.
            task.addListener(res -> {
                if (res != null) {
                    resList.remove(url);
                }

                if (resList.isEmpty()) {
                    LogUtils.logDebug("------->首页资源下载完成lottie");
                    saveHomePageTabConfig(homePageConfig);
                }
            });
        }

        // One listener serves all image requests; model is the URL string passed to load, so
        // remove(model) finds the matching entry.
        RequestListener<File> imageRequestListener = new RequestListener<File>() {
            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                if (resource != null && model instanceof String) {
                    resList.remove(model);
                }

                if (resList.isEmpty()) {
                    LogUtils.logDebug("------->首页资源下载完成image");
                    saveHomePageTabConfig(homePageConfig);
                }

                // Returning false leaves Glide's own handling of the result in place.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                // A failed image keeps its URL in resList.
                return false;
            }
        };
        for (String url : icons) {
            // downloadOnly fetches the resource into Glide's cache as a File without showing it in
            // any view.
            RequestBuilder<File> requestBuilder =
                    Glide.with(getApplicationContext())
                            .downloadOnly();
            requestBuilder.load(url);
            requestBuilder.listener(imageRequestListener);
            requestBuilder.submit();
        }
    }

    /**
     * Starts the download of the launch page's lottie or image and records in
     * "app_launcher_page_ok" whether it is ready; an already ready page whose asset URL is
     * unchanged is left as it is.
     */
    public final void applyLandingPage(AppConfigEntity config) {
        if (config == null || config.getLandingPage() == null) {
            return;
        }
        final LauncherConfigEntity page = config.getLandingPage();
        boolean isPageOk = AppContext.getInstance().getStore().getBoolean("app_launcher_page_ok");
        if (isPageOk) {
            // 如果老版本已经下载完成，比较更新后的新版本与老版本的差异
            LauncherConfigEntity oldPage = appConfig == null ? null : appConfig.getLandingPage();
            if (oldPage != null) {
                // An equal page, or a non-empty lottie or image URL that matches the old one,
                // keeps the already downloaded asset even when other fields differ.
                if (Objects.equals(oldPage, page)) {
                    // 新老版本配置没变化，无需处理
                    return;
                } else if (!TextUtils.isEmpty(page.getLottie())
                        && TextUtils.equals(page.getLottie(), oldPage.getLottie())) {
                    // lottie未变化，不需要重新下载
                    return;
                } else if (!TextUtils.isEmpty(page.getImage()) && TextUtils.equals(page.getImage(), oldPage.getImage())) {
                    return;
                }
            }
            // 需要重新下载，先重置标志
            AppContext.getInstance().getStore().putBoolean("app_launcher_page_ok", false);
        }
        // 有设置lottie/网络图片
        if (!TextUtils.isEmpty(page.getLottie())) {
            // Lottie takes precedence: the image is only used when no lottie URL is set.
            LottieTask<LottieComposition> lottieTask =
                    LottieCompositionFactory.fromUrl(getApplicationContext(), page.getLottie());
            lottieTask.addFailureListener(DGLottieAnimationView.DEFAULT_FAILURE_LISTENER);
            lottieTask.addListener(res -> {
                // The flag becomes true only once the composition has loaded.
                AppContext.getInstance().getStore().putBoolean("app_launcher_page_ok", res != null);
            });
        } else if (!TextUtils.isEmpty(page.getImage())) {
            RequestBuilder<File> requestBuilder =
                    Glide.with(getApplicationContext())
                            .downloadOnly();
            requestBuilder.load(page.getImage());
            requestBuilder.listener(new RequestListener<File>() {
                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    boolean success = resource != null;
                    AppContext.getInstance().getStore().putBoolean("app_launcher_page_ok", success);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    // A failure leaves the flag as it was, which is false after the reset above.
                    return false;
                }
            });
            requestBuilder.submit();
        } else {
            // A page with neither lottie nor image needs no download and counts as ready.
            AppContext.getInstance().getStore().putBoolean("app_launcher_page_ok", true);
        }
    }

    /**
     * Persists the tab config and publishes it; it runs on worker and download threads, so the
     * value is posted to the main thread.
     */
    public static void saveHomePageTabConfig(HomePageTabConfigEntity pageConfig) {
        // Stored under the key applyTabbarConfig compares against, so an identical config on the
        // next run returns early.
        AppContext.getInstance().getStore().putObject("app_home_page_config", pageConfig);
        LiveDataStore.getInstance().getLiveData("key_home_page_config").postValue(pageConfig);
    }
}
