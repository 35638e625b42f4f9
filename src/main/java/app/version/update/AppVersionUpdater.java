/*
 * Drives the in-app update prompt for release versions and a clipboard link jump. Version data
 * arrives through a forever-observed LiveData key, is compared with the copy kept in the app
 * store, and then passes through checkVersionPrompt, which applies expiry, force-upgrade, version
 * and frequency rules before showUpdateDialog builds or reuses a ConfirmDialog on the current top
 * activity. The prompt count and last prompt time live in the store and are reset whenever the
 * version info changes. When the app returns to the foreground, delayed main-thread callbacks
 * re-check the top activity to enqueue the periodic workers and read the clipboard for a link.
 */
package app.version.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bratetia.library.adapter.ActivityStatusManager;
import com.bratetia.yst.common.worker.AppConfigWorker;
import com.bratetia.yst.common.worker.AppVersionWorker;
import com.bratetia.yst.model.version.VersionEntity;

import app.activity.ActivityTrackerManager;
import app.config.AppConfig;
import app.core.AppCore;
import app.core.ui.ApplicationViewModel;
import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.route.Router;
import app.thread.AppExecutors;
import app.ui.ToastUtils;
import app.ui.dialog.ConfirmDialog;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.util.PackageUtils;
import app.util.RomUtils;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AppVersionUpdater extends ApplicationViewModel {
    /**
     * Version last put into the dialog; set only in showUpdateDialog and cleared when a null
     * version arrives, and used to skip re-showing an identical prompt.
     */
    @Nullable
    public VersionEntity currentVersion;
    /**
     * Reused while the top activity stays the same, and replaced with a new dialog when
     * showUpdateDialog runs on a different activity.
     */
    public ConfirmDialog updateDialog;
    /**
     * Clipboard text that was already routed but for which copyToClipboard reported failure, so
     * the same text is not routed a second time.
     */
    public String lastClipboardLink;

    public AppVersionUpdater(@NonNull Application application) {
        super(application);
        // 订阅版本信息更新
        LiveDataStore.getInstance().getTypedLiveData("key_app_version", VersionEntity.class).observeForever(this::onVersionChanged);
        ActivityStatusManager.getInstance().addStateListener(new ActivityStatusManager.AppStateListener() {
            @Override
            public void onActive() {
                // 回到前台且不在首页时，延迟调度定时更新任务
                Activity activity = ActivityTrackerManager.getInstance().getTracker().getTopActivity();
                // The HomeActivity test runs here and again 500 ms later in checkHomeActivity, so
                // the workers are scheduled only if the top activity is still not a HomeActivity
                // after the delay.
                if (!Objects.equals(activity, null) && !activity.getClass().getName().endsWith("HomeActivity")) {
                    AppExecutors.postMainDelayed(500, this::checkHomeActivity);
                }
                // 延迟检查剪切板跳转链接
                AppExecutors.postMainDelayed(1000, this::checkClipboardLater);

            }

            private void checkHomeActivity() {
                Activity activity = ActivityTrackerManager.getInstance().getTracker().getTopActivity();
                if (!Objects.equals(activity, null) && !activity.getClass().getName().endsWith("HomeActivity")) {
                    // 调度定时配置更新任务
                    scheduleUpdateWorkers();
                    // On the same condition the FirVersionUpdater worker is rescheduled as well,
                    // through onResumeCheck.
                    AppCore.getInstance().firVersionUpdater.onResumeCheck();
                }
            }

            private void checkClipboardLater() {
                checkClipboard(AppVersionUpdater.this);
            }

            @Override
            public void onInActive() {
                // ignore
            }
        });
    }

    public static void checkClipboard(AppVersionUpdater updater) {
        updater.handleClipboardLink();
    }

    /**
     * 版本信息变更处理
     *
     * @param versionEntity 新的版本信息
     */
    private void onVersionChanged(VersionEntity versionEntity) {
        // Clearing currentVersion makes the next non-null version count as new in the dialog's
        // same-version check.
        if (versionEntity == null) {
            currentVersion = null;
            return;
        }
        // 与缓存的版本信息比较，有变化时更新缓存并重置提示次数和时间
        VersionEntity cachedVersion = AppContext.getInstance().getStore().getObject("app_version_info", VersionEntity.class);
        // Any difference by VersionEntity.equals overwrites the stored copy and deletes the tip
        // count and time, so the frequency limit starts over for the new version.
        if (cachedVersion == null || !Objects.equals(cachedVersion, versionEntity)) {
            LogUtils.logDebug("------>APP版本信息定时更新");
            AppContext.getInstance().getStore().putObject("app_version_info", versionEntity);
            AppContext.getInstance().getStore().remove("app_version_tip_count");
            AppContext.getInstance().getStore().remove("app_version_tip_time");
        }
        checkVersionPrompt(versionEntity);
    }

    /**
     * 版本信息更新检查
     *
     * @param versionEntity 新的版本信息
     */
    public final void checkVersionPrompt(VersionEntity versionEntity) {
        if (versionEntity == null) {
            return;
        }
        // checkVersionPrompt is public and can be reached without onVersionChanged, so it repeats
        // the reset when the incoming version differs from the one last shown in the dialog.
        if (currentVersion != null && !Objects.equals(currentVersion, versionEntity)) {
            LogUtils.logDebug("------>APP版本信息变更");
            AppContext.getInstance().getStore().putObject("app_version_info", versionEntity);
            AppContext.getInstance().getStore().remove("app_version_tip_count");
            AppContext.getInstance().getStore().remove("app_version_tip_time");
        }
        // 检查是否需要弹版本更新提示
        if (versionEntity.getUpdateTime() > 0 && versionEntity.getUpdateTime() < System.currentTimeMillis() / 1000) {
            return;
        }
        // A forced upgrade skips both the version comparison and the frequency limit.
        if (versionEntity.isForceUpgrade()) {
            showUpdateDialog(versionEntity);
            return;
        }

        // 如果版本号大于当前版本号，且不是无需更新，则提示更新
        if (isVersionGreater(versionEntity.getVersion(), AppConfig.VERSION_NAME) && !versionEntity.isNoneUpgrade()) {
            // 检查弹框频率：距上次提示超过【getInterval() * 1000】毫秒，且提示次数未达到【getTimes()】时才弹框
            long now = System.currentTimeMillis();
            int tipCountInstalled = AppContext.getInstance().getStore().getInt("app_version_tip_count");
            long tipTimeInstalled = AppContext.getInstance().getStore().getLong("app_version_tip_time");
            // Example: with interval 3600 and a last prompt 10 minutes ago, 600000 ms < 3600000 ms
            // makes withinTip true and suppresses the dialog; a stored time of 0 means never
            // prompted. times of 0 or less means no count limit, while times 3 with a stored count
            // of 3 blocks.
            boolean withinTip = tipTimeInstalled > 0 && now - tipTimeInstalled < versionEntity.getInterval() * 1000L;
            boolean timeCountValid = (versionEntity.getTimes() <= 0 || versionEntity.getTimes() > tipCountInstalled);
            if (!withinTip && timeCountValid) {
                showUpdateDialog(versionEntity);
            } else {
                LogUtils.logDebug("------>APP频率控制不需要提示升级");
            }
        } else {
            LogUtils.logDebug("------>APP不需要提示升级");
        }
    }

    /**
     * 安排更新任务
     */
    public void scheduleUpdateWorkers() {
        // APP配置信息的更新
        PeriodicWorkRequest configWorker = new PeriodicWorkRequest.Builder(AppConfigWorker.class, 15, TimeUnit.MINUTES).build();
        // APP版本信息更新
        PeriodicWorkRequest appVersionWorker = new PeriodicWorkRequest.Builder(AppVersionWorker.class, 30, TimeUnit.MINUTES).build();
        // REPLACE cancels any existing work under the same unique name and enqueues the new
        // request, so repeated foreground returns restart the schedule instead of adding duplicate
        // workers.
        WorkManager.getInstance(getAppContext()).enqueueUniquePeriodicWork("app_config_worker", ExistingPeriodicWorkPolicy.REPLACE, configWorker);
        WorkManager.getInstance(getAppContext()).enqueueUniquePeriodicWork("app_version_worker", ExistingPeriodicWorkPolicy.REPLACE, appVersionWorker);
    }

    /**
     * 比较版本
     *
     * @param serverVersion  版本号
     * @param currentVersion 当前版本
     * @return serverVersion > currentVersion 返回true
     */
    public final boolean isVersionGreater(String serverVersion, String currentVersion) {
        if (TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(currentVersion)) {
            return false;
        }
        try {
            // Parts are split on dots and compared as integers, with missing trailing parts
            // counted as 0: "1.2" against "1.2.0" is equal and returns false, and "1.10" against
            // "1.9" returns true because 10 > 9. A non-numeric part such as "2-beta" throws
            // NumberFormatException, which is caught and yields false.
            String[] serverVersionParts = serverVersion.split("\\.");
            String[] currentVersionParts = currentVersion.split("\\.");

            int length1 = serverVersionParts.length;
            int length2 = currentVersionParts.length;

            // 逐位比较版本号
            for (int i = 0; i < Math.max(length1, length2); i++) {
                int num1 = i < length1 ? Integer.parseInt(serverVersionParts[i]) : 0;
                int num2 = i < length2 ? Integer.parseInt(currentVersionParts[i]) : 0;
                if (num1 != num2) {
                    // The first differing part decides the result, so later parts are never read
                    // once one differs.
                    return num1 > num2;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        // 如果都比较完了还没有结果，则认为相等
        return false;
    }


    /**
     * 剪切板跳转
     */
    public final void handleClipboardLink() {
        String data = DeviceUtils.getClipboardText(getAppContext());
        if (data != null) {
            if (data.startsWith("10") && data.contains("dgdata://")) {
                try {
                    if (TextUtils.equals(lastClipboardLink, data)) {
                        return;
                    }
                    String link = data;
                    data = data.substring(2);
                    data = data.trim();
                    String content = data.substring("dgdata://".length());
                    // The remainder is Base64-decoded with NO_WRAP and parsed as JSON, and its
                    // openUrl field, or an empty string if absent, goes to Router with the top
                    // activity; any decode or JSON error is swallowed by the catch.
                    byte[] byteContent = Base64.decode(content, Base64.NO_WRAP);
                    String out = new String(byteContent);
                    JSONObject jsonObject = new JSONObject(out);
                    String openUrl = jsonObject.optString("openUrl");
                    Router.openUrl(ActivityTrackerManager.getInstance().getTracker().getTopActivity(), openUrl);
                    // After routing, copyToClipboard is called with null; on success the
                    // remembered link is dropped, otherwise the original text is kept so the next
                    // foreground check skips it.
                    boolean success = DeviceUtils.copyToClipboard(getAppContext(), null);
                    lastClipboardLink = success ? null : link;
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 显示版本更新提示
     *
     * @param versionEntity 版本信息
     */
    public final void showUpdateDialog(VersionEntity versionEntity) {
        Activity currentActivity = ActivityTrackerManager.getInstance().getTracker().getTopActivity();
        // Nothing is stored on this early return, so the tip count and time stay unchanged and a
        // later trigger can still prompt.
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.getClass().getName().endsWith("LauncherActivity") || ActivityStatusManager.getInstance().isInBackground()) {
            LogUtils.logDebug("----->app在后台，暂不提示");
            return;
        }
        if (TextUtils.isEmpty(versionEntity.getUpdateUrl())) {
            return;
        }
        String updateUrl = versionEntity.getUpdateUrl();

        // A visible dialog already showing the same version is left as it is; a visible dialog on
        // another activity is dismissed before a new one is built for the current activity, and
        // one on the same activity is reused with new text.
        if (updateDialog != null && updateDialog.isShowing()) {
            if (Objects.equals(currentVersion, versionEntity)) {
                LogUtils.logDebug("------>APP信息一致，无须再弹框");
                return;
            }
            if (!Objects.equals(currentActivity, updateDialog.getContext())) {
                updateDialog.dismiss();
            }
        }
        if (updateDialog == null || !Objects.equals(currentActivity, updateDialog.getContext())) {
            updateDialog = new ConfirmDialog(currentActivity);
            updateDialog.setDismissOnClick(false);
            updateDialog.setCancelable(false);
        }
        // Set before showing so the same-version check above sees this version on the next call.
        currentVersion = versionEntity;
        updateDialog.setTitle(versionEntity.getTitle());
        updateDialog.setMessage(versionEntity.getChangelog());

        // Forced upgrades pass null to setPositiveButton instead of the remind-later option, and
        // setCancelable(false) was applied when the dialog was built.
        if (versionEntity.isForceUpgrade()) {
            updateDialog.setPositiveButton(null, null);
        } else {
            updateDialog.setPositiveButton("下次提醒", this::onRemindLaterClicked);
        }
        updateDialog.setNegativeButton("前往升级", v -> onUpdateClicked(versionEntity, currentActivity, updateUrl, v));
        updateDialog.show();
        // APP更新提示弹框次数和最新更新时间
        int tipCount = AppContext.getInstance().getStore().getInt("app_version_tip_count");
        AppContext.getInstance().getStore().putInt("app_version_tip_count", tipCount + 1);
        AppContext.getInstance().getStore().putLong("app_version_tip_time", System.currentTimeMillis());
    }


    /**
     * 打开URL
     *
     * @param activity 当前activity
     * @param url      要打开的URL
     */
    @SuppressLint("QueryPermissionsNeeded")
    public final void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The view is launched in a new task and kept out of recents; any failure to start it,
            // such as no handler for the URI, shows a toast instead of throwing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(activity, "无法打开链接");
        }
    }


    private void onRemindLaterClicked(View view) {
        // 稍后提醒
        updateDialog.dismiss();
    }

    private void onUpdateClicked(VersionEntity versionEntity, Activity currentActivity, String updateUrl, View v) {
        // The market path falls back to the plain update URL whenever openAppMarket returns false,
        // so an upgrade click always tries some destination.
        if (versionEntity.isUpdateInMarket()) {
            // 判断应用市场是否可用，若不可用，打开其他市场，若都不可用，则打开正常更新URL
            if (!openAppMarket(currentActivity, versionEntity.getMarketList())) {
                openUrl(currentActivity, updateUrl);
            }
        } else {
            openUrl(currentActivity, updateUrl);
        }
    }


    /**
     * 打开可用的应用市场
     *
     * @param activity   当前activity
     * @param marketList 可选的应用市场包名列表
     * @return 成功打开应用市场返回true
     */
    @SuppressLint("QueryPermissionsNeeded")
    public final boolean openAppMarket(@NonNull Activity activity, List<String> marketList) {
        if (marketList == null || marketList.isEmpty()) {
            return false;
        }
        String marketPkg = null;
        // 根据当前设备rom厂商查询优先选择
        Application context = AppContext.getInstance().getApplication();
        String rom = RomUtils.getMarketPackage();
        // The ROM's preferred market wins only if it is installed and also in marketList;
        // otherwise the first installed, non-empty entry in list order is used.
        if (rom != null && PackageUtils.isPackageInstalled(context, rom)) {
            if (marketList.contains(rom)) {
                marketPkg = rom;
            }
        }
        // 按列表循环取第一个可用的应用市场
        if (TextUtils.isEmpty(marketPkg)) {
            for (String pkg : marketList) {
                if (TextUtils.isEmpty(pkg)) {
                    continue;
                }
                if (PackageUtils.isPackageInstalled(context, pkg)) {
                    marketPkg = pkg;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(marketPkg)) {
            LogUtils.logDebug("----->不存在可用的应用市场");
            return false;
        }
        LogUtils.logDebug("----->有可用的应用市场:%s", marketPkg);
        Uri uri = Uri.parse("market://details?id=com.example.mobileapp");  //id为包名
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(marketPkg);
            // 检查是否可以解析这个 Intent
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return true;
            } else {
                return false;
            }
        } catch (ActivityNotFoundException e) {
            LogUtils.logDebug("----->打开市场失败，未找到入口");
        } catch (Exception e) {
            LogUtils.logDebug("----->打开市场失败:%s", e.getMessage());
        }
        return false;
    }


}
