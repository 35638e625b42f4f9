/*
 * Shows an update prompt for builds described by FirVersionResp. Responses arrive through a
 * forever-observed LiveData key, are saved to the app store, and are passed to
 * showFirUpdateDialog; each return to the foreground reloads the stored copy after 500 ms and
 * tries the same dialog, so an unanswered prompt reappears. Prompting is throttled by a stored
 * prompt time that is written only when a dialog option is chosen and removed when the response
 * changes. onResumeCheck, called from AppVersionUpdater, enqueues the periodic worker that
 * refreshes the data.
 */
package app.version.update;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bratetia.library.adapter.ActivityStatusManager;
import com.bratetia.yst.common.network.resp.FirVersionResp;
import com.bratetia.yst.common.worker.FirAppVersionWorker;

import app.activity.ActivityTrackerManager;
import app.config.AppConfig;
import app.core.ui.ApplicationViewModel;
import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.route.Router;
import app.thread.AppExecutors;
import app.ui.dialog.ListDialog;
import app.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class FirVersionUpdater extends ApplicationViewModel {
    /**
     * Reused while the top activity stays the same; replaced when the dialog must be shown on a
     * different activity.
     */
    public ListDialog firDialog;
    /**
     * Response last put into the dialog, used to skip rebuilding a visible dialog for identical
     * data.
     */
    public FirVersionResp currentFirVersion;
    public FirVersionUpdater(@NonNull Application application) {
        super(application);
        // 订阅测试版本信息更新
        LiveDataStore.getInstance().getTypedLiveData("key_fir_app", FirVersionResp.class).observeForever(this::onFirVersionChanged);
        ActivityStatusManager.getInstance().addStateListener(new ActivityStatusManager.AppStateListener() {
            @Override
            public void onActive() {
                // Uses the stored copy rather than the LiveData value, so the check works even
                // when no new response has arrived since the last foreground return.
                AppExecutors.postMainDelayed(()->loadCachedFirVersion(),500L);
            }

            private void loadCachedFirVersion(){
                FirVersionResp resp =  AppContext.getInstance().getStore().getObject("fir_app_version_info", FirVersionResp.class);
                showFirUpdateDialog(resp);
            }


            @Override
            public void onInActive() {
                // ignore
            }
        });
    }


    /**
     * 版本信息变更处理
     *
     * @param firVersionResp 新的版本信息
     */
    private void onFirVersionChanged(FirVersionResp firVersionResp) {
        if (firVersionResp == null) {
            return;
        }

        // 与缓存的版本信息比较，有变化时更新缓存并重置提示时间
        FirVersionResp res = AppContext.getInstance().getStore().getObject("fir_app_version_info", FirVersionResp.class);
        // A changed response is saved and its prompt time removed, so the 10-minute throttle
        // started for an earlier build does not hold back the new one.
        if (res == null || !Objects.equals(res, firVersionResp)) {
            AppContext.getInstance().getStore().putObject("fir_app_version_info", firVersionResp);
            AppContext.getInstance().getStore().remove("fir_version_prompt_time");
        }

        showFirUpdateDialog(firVersionResp);
    }

    public void onResumeCheck(){
        scheduleFirVersionWorker();
    }

    /**
     * 安排测试版APP版本检测
     */
    public void scheduleFirVersionWorker(){
        // APP测试版本信息更新
        PeriodicWorkRequest firVersionWorker = new PeriodicWorkRequest.Builder(FirAppVersionWorker.class, 15, TimeUnit.MINUTES).build();
        // REPLACE cancels and re-enqueues the work under the same unique name, so each foreground
        // check restarts one 15-minute schedule instead of stacking duplicates.
        WorkManager.getInstance(getAppContext()).enqueueUniquePeriodicWork("fir_version_worker", ExistingPeriodicWorkPolicy.REPLACE, firVersionWorker);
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
            String[] serverVersionParts = serverVersion.split("\\.");
            String[] currentVersionParts = currentVersion.split("\\.");

            int serverLength = serverVersionParts.length;
            int currentLength = currentVersionParts.length;

            // 逐位比较版本号
            for (int i = 0; i < Math.max(serverLength, currentLength); i++) {
                int serverPart = i < serverLength ? Integer.parseInt(serverVersionParts[i]) : 0;
                int currentPart = i < currentLength ? Integer.parseInt(currentVersionParts[i]) : 0;
                if (serverPart != currentPart) {
                    return serverPart > currentPart;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        // 如果都比较完了还没有结果，则认为相等
        return false;
    }

    /**
     * 检查测试版本信息
     *
     * @param firVersionResp 测试版本信息
     */
    public void showFirUpdateDialog(FirVersionResp firVersionResp) {
        if (firVersionResp == null) {
            return;
        }
        long lastVersionPromptTime = AppContext.getInstance().getStore().getLong("fir_version_prompt_time");
        // 10min提醒一次
        if (System.currentTimeMillis()-lastVersionPromptTime<10*60*1000) {
            return;
        }
        Activity currentActivity = ActivityTrackerManager.getInstance().getTracker().getTopActivity();
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.getClass().getName().endsWith("LauncherActivity") || ActivityStatusManager.getInstance().isInBackground()) {
            LogUtils.logDebug("----->app在后台，暂不提示");
            return;
        }
        if (TextUtils.isEmpty(firVersionResp.getVersion())) {
            return;
        }
        // getVersion is read as the integer build number and compared with VERSION_CODE.
        int buildVersion = Integer.parseInt(firVersionResp.getVersion());

        boolean isGreaterVersion = isVersionGreater(firVersionResp.getVersionShort(), AppConfig.VERSION_NAME);
        // 如果不是更高的版本号，且构建号不大于当前APP构建号，则无需更新。
        if (!isGreaterVersion && AppConfig.VERSION_CODE >= buildVersion) {
            LogUtils.logDebug("------>APP不需要提示升级");
            return;
        }

        // A visible dialog for the same response is kept; one on another activity is dismissed and
        // rebuilt on the current activity.
        if (firDialog != null && firDialog.isShowing()) {
            if (Objects.equals(currentFirVersion, firVersionResp)) {
                LogUtils.logDebug("------>APP信息一致，无须再弹框");
                return;
            }
            if (!Objects.equals(currentActivity, firDialog.getContext())) {
                firDialog.dismiss();
            }
        }
        if (firDialog == null || !Objects.equals(currentActivity, firDialog.getContext())) {
            firDialog = new ListDialog(currentActivity);
            firDialog.setDismissOnClick(false);
            firDialog.setCancelable(false);
        }
        currentFirVersion = firVersionResp;
        firDialog.setTitle("发现新包：v" + firVersionResp.getVersionShort());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // getUpdatedAt is multiplied by 1000 to turn seconds into the milliseconds
        // SimpleDateFormat expects, and the 1000L operand makes the product a long.
        String updatedAt = format.format(firVersionResp.getUpdatedAt() * 1000L);
        String changeLog = TextUtils.isEmpty(firVersionResp.getChangelog()) ? "建议更新到此版本" : firVersionResp.getChangelog();
        String msg = String.format("新版编号：%s \n更新时间：%s\n更新内容：\n%s", firVersionResp.getVersion(), updatedAt, changeLog);
        firDialog.setMessage(msg);
        String[] options = new String[]{"暂不更新", "跳到浏览器更新", "立即下载"};
        String[] optionColors = new String[]{"#888888", "#F66500", "#F66500"};
        // which is the index into options; every choice records the prompt time first, and only
        // option 0 calls dismiss here, while options 1 and 2 open the update URL or the install
        // URL in the browser.
        firDialog.setVerticalItems(options, optionColors, (dialog, which) -> {
            AppContext.getInstance().getStore().putLong("fir_version_prompt_time", System.currentTimeMillis());
            if (which == 0) {
                // 暂不更新
                dialog.dismiss();
            } else if (which == 1) {
                // 跳到浏览器更新
                Router.openInBrowser(currentActivity,firVersionResp.getUpdateUrl());
            } else if (which == 2) {
                // 立即下载
                Router.openInBrowser(currentActivity,firVersionResp.getInstallUrl());
            }
        });
        firDialog.show();

    }
}
