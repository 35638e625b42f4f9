/*
 * Runs the app's start-up. attachBaseContext sets up AppContext and registers initOnAttach as
 * AppInitializer's initializer, and onCreate later calls AppInitializer.initialize. initAll first
 * sets up the SDKs at once, then posts the debug tool install to the main thread, then schedules
 * onDelayedInit after a delay of 5000. SDK setup runs only in the main process.
 */
package com.bratetia.yst;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.didichuxing.doraemonkit.kit.network.okhttp.interceptor.DokitCapInterceptor;
import com.didichuxing.doraemonkit.kit.network.okhttp.interceptor.DokitWeakNetworkInterceptor;
import com.bratetia.library.adapter.ActivityStatusManager;
import com.tencent.bugly.crashreport.CrashReport;

import app.bridge.BridgeConfig;
import app.bridge.WebEnvironment;
import app.sdk.web.bridge.handlers.network.CookieInterceptor;
import app.sdk.web.bridge.handlers.network.HeaderInterceptor;
import app.core.AppCore;
import app.config.EnvConfig;
import app.network.HttpClientManager;
import app.network.interceptor.AppHeaderInterceptor;
import app.network.interceptor.CookieHeaderInterceptor;
import app.network.interceptor.SetCookieInterceptor;
import app.network.interceptor.TimestampRetryInterceptor;
import app.core.ui.BaseApplication;
import app.activity.ActivityTrackerManager;
import app.activity.TrackerHolder;
import app.core.AppConfig;
import app.core.ChannelManager;
import app.ui.AppContextHolder;
import app.devtools.DoraemonInstaller;
import app.init.AppContext;
import app.init.AppInitializer;
import app.process.ProcessChecker;
import app.thread.AppExecutors;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class WQTApplication extends BaseApplication {

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // AppContext receives this application before the initializer is registered.
    AppContext.getInstance().init(this);
    AppInitializer.getInstance().setInitializer(initializeCtx -> {
      initOnAttach(initializeCtx);
    });

  }

  private void initOnAttach(Context initializeCtx) {
    initAll();
  }

  /**
   * 延迟初始化(可以放置一些非立刻用到的操作)
   */
  public final void onDelayedInit() {

  }

  public void initAll() {
    initSdks();

    // The debug tool installs after the rest, on the main thread: DoKit makes its Handlers there.
    AppExecutors.postMain(this::initWatcher);

    // delay
    AppExecutors.scheduleDelayed(5000, this::onDelayedInit);
  }

  public final void initWatcher() {
    DoraemonInstaller.getInstance().install(this);
  }

  /**
   * 仅在主进程初始化
   */
  public final void initSdks() {
    // Any process other than the main one skips every step below.
    if (ProcessChecker.getInstance().isMainProcess()) {
      ActivityTrackerManager.getInstance()
          .init(this, new TrackerHolder.TrackerBuilder().build());
      // 设置的logcat log
      Logger.addLogAdapter(new AndroidLogAdapter() {
        @Override
        public boolean isLoggable(int priority, String tag) {
          return false; // release下可以关闭logcat输出
        }
      });
      // 自己的其他操作
      WebEnvironment.getInstance().initX5Environment(this);
      // Outside release builds, the DoKit capture and weak-network interceptors are added as
      // network interceptors before the cookie ones.
      if (!EnvConfig.isRelease()) {
        // release下不需要
        HttpClientManager.getInstance()
        .addNetworkInterceptor(new DokitCapInterceptor(), new DokitWeakNetworkInterceptor());
      }
      // Interceptors go into three separate lists on the shared HttpClientManager: network,
      // default and application.
      HttpClientManager.getInstance()
          .addNetworkInterceptor(new SetCookieInterceptor(), new CookieHeaderInterceptor());
      HttpClientManager.getInstance()
          .addDefaultInterceptor(new HeaderInterceptor(), new CookieInterceptor());
      HttpClientManager.getInstance()
          .addInterceptor(new AppHeaderInterceptor(), new TimestampRetryInterceptor());
      AppCore.getInstance().init(this);
      // ActivityStatusManager is registered both as a process lifecycle observer and as an
      // activity lifecycle callback, so it receives app-level and per-activity events.
      ProcessLifecycleOwner.get().getLifecycle().addObserver(ActivityStatusManager.getInstance());
      registerActivityLifecycleCallbacks(ActivityStatusManager.getInstance());
      WebEnvironment.getInstance()
          .init(this, new BridgeConfig.BridgeConfigBuilder().build());
      AppContextHolder.getInstance().setContext(this);
      ChannelManager.getInstance().init(this, new AppConfig.Builder(this).build());
      // 通用
      CrashReport.initCrashReport(this);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    AppInitializer.getInstance().initialize(this);
    // Each process uses its own process name as the data directory suffix.
    WebEnvironment.setDataDirectorySuffix(ProcessChecker.getInstance().getProcessName());
  }
}
