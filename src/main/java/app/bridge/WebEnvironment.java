/*
 * Sets up the web container for the whole process. init requires the Application context. In
 * order, it wires the bridge services into AppRuntime, reloads the data store, registers bridge
 * modules, sets up location and share SDKs, subscribes to cookie-change events, loads the app
 * config and prepares file directories. Separate helpers configure the QbSdk engine, set the
 * WebView data directory suffix and wipe cache, form data, history and cookies.
 */
package app.bridge;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import app.util.LogUtils;
import app.init.AppContext;
import app.livedata.LiveDataStore;
import app.location.LocationManager;
import app.network.HttpClientManager;
import app.route.FilePaths;
import app.share.view.ShareDialogHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("StaticFieldLeak")
public class WebEnvironment {

    /**
     * Does nothing for an empty suffix or on versions before Android P (API 28).
     */
    public static void setDataDirectorySuffix(String suffix) {
        if (!TextUtils.isEmpty(suffix) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(suffix);
        }
    }

    public void clearWebCache() {
        try {
            // A throwaway WebView on the Application context exists only to reach the instance
            // clearing methods, then is destroyed.
            WebView view = new WebView(AppContext.getInstance().getApplication());
            view.clearCache(true);
            view.clearFormData();
            view.clearHistory();
            view.destroy();
            // Null means no completion callback is wanted.
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception e) {
            LogUtils.logError(e, "清理旧缓存失败");
        }
    }

    public static WebEnvironment getInstance() {
        return WebEnvironmentHolder.INSTANCE;
    }

    /**
     * Requires the Application context because it is kept in a static singleton. AppRuntime must
     * be set up before its data store is reloaded. appContext must be set before initConfig and
     * initStorage read it.
     */
    public void init(Context context, BridgeConfig bridge) {
        if ((!(context instanceof Application))) {
            throw new UnsupportedOperationException("context must be application...");
        }
        appContext = context;
        AppRuntime.getInstance().init(context, bridge);
        AppRuntime.getInstance().getDataStore().reload();
        BridgeRegistry.init(context);
        LocationManager.getInstance().init(context);
        ShareDialogHelper.initSdks(context);
        observeCookieChanges();
        initConfig();
        initStorage();
    }

    public final void initStorage() {
        FilePaths.initDirs(appContext);
    }

    public final void initConfig() {
        AppConfigManager.getInstance().load(appContext);
        // Logging is switched on after every config load, whatever the config says.
        LogUtils.enabled = true;
    }

    public final void observeCookieChanges() {
        // Only a true value triggers the reset, and the observer stays registered for the life of
        // the process.
        LiveDataStore.getInstance().getTypedLiveData("dg_app_cookie_change", Boolean.class).observeForever(aBoolean -> {
            if (aBoolean != null && aBoolean) {
                try {
                    // Clears engine caches and the HTTP client's cookies, then empties and
                    // refreshes the bridge data store; a failure at any step skips the rest and is
                    // only logged.
                    QbSdk.clearAllWebViewCache(AppContext.getInstance().getApplication(), true);
                    HttpClientManager.getInstance().clearCookies();
                    AppRuntime.getInstance().getDataStore().clearAll();
                    AppRuntime.getInstance().getDataStore().refresh();
                } catch (Exception e) {
                    LogUtils.logDebug("---->重置Cookie失败:%s", e.getMessage());
                }
            }
        });

    }

    public void initX5Environment(Context context) {
        // Settings are handed to QbSdk before environment initialization starts; the callback only
        // logs completion and the reported engine version.
        Map<String, Object> map = new HashMap<>(2);
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtils.logDebug("apponCoreInitFinished ");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtils.logDebug("app onViewInitFinished is " + b + ", version:" + QbSdk.getTbsVersion(context));

            }
        });
    }

    public Context appContext;


    public static final class WebEnvironmentHolder {
        /**
         * Created when this holder class is first loaded, which happens on the first getInstance
         * call.
         */
        public static WebEnvironment INSTANCE = new WebEnvironment();
    }
}
