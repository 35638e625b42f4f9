/*
 * Keeps the app's channel, install id and first-install channel in a process-wide singleton, and
 * wires up event reporting when init is called. init builds an EventReporter from the AppConfig,
 * registers it with TaskScheduler, subscribes to network changes and copies the channel and
 * install id from the config. On a first launch, found by the absence of a stored flag, it
 * schedules recoverInstallChannel. That method takes a recent channel from base64 JSON on the
 * clipboard, or else falls back to the configured channel, and saves the result to the AppContext
 * store.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.init.AppContext;
import app.livedata.NetworkLiveData;
import app.log.TaskScheduler;
import app.thread.AppExecutors;
import app.util.DeviceUtils;
import app.util.NetworkUtils;
import app.util.PackageUtils;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 渠道信息管理器  统计优化接口类
 **/
public class ChannelManager {
    public Context appContext;
    public String channel; // 渠道信息
    public boolean firstLaunch;
    public String firstInstallChannel; //  首装渠道，默认为 channel，可以通过剪切板参数修改
    public String installId;// 安装id
    public EventReporter reporter;

    /**
     * Forces the shared serial pool to exist as soon as the singleton is created.
     */
    public ChannelManager() { // 预先创建串行线程池
        AppExecutors.getSerialPool();
    }

    public static ChannelManager getInstance() {
        return Holder.get();
    }

    @SuppressLint("StaticFieldLeak")
    public static class Holder {
        /**
         * Created when Holder is first used, that is on the first getInstance call, and the class
         * loader guarantees this happens once.
         */
        public static final ChannelManager instance = new ChannelManager();

        public static ChannelManager get() {
            return instance;
        }
    }

    /**
     * Call once before any getter; until then appContext, channel and installId are null.
     * AppContext must already be set up, since its store is read here.
     */
    public void init(Context context, AppConfig appConfig) {
        appContext = context.getApplicationContext();
        reporter = new EventReporter(context, appConfig);
        TaskScheduler.init(context);
        TaskScheduler.register(reporter);
        NetworkUtils.getNetworkTypeName();
        NetworkLiveData.getInstance().observeForever((NetworkLiveData.NetworkInfo info) -> {
            handleEvent(info);
        });
        String resolution = DeviceUtils.getAppScreenWidth() + "*" + DeviceUtils.getAppScreenHeight();
        PackageUtils.getVersionName(appContext);
        channel = appConfig.getChannel();
        installId = appConfig.getInstallId();
        Calendar calendar = Calendar.getInstance();
        // Offset in minutes with the sign inverted: at UTC+8 without daylight saving, -(28800000 +
        // 0) / 60000 = -480.
        int utcOffset = -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (60 * 1000);

        firstInstallChannel = AppContext.getInstance().getStore().getString("first_install_channel");
        // The presence of the key, not its stored value, marks a launch as not the first, so
        // writing false is enough for later runs to skip this block. firstInstallChannel is loaded
        // before this check, so a value that was already saved prevents recovery.
        if (!AppContext.getInstance().getStore().contains("first_launch")) {
            firstLaunch = true;
            AppContext.getInstance().getStore().putBoolean("first_launch", false);
            if (TextUtils.isEmpty(firstInstallChannel)) {
                // Delayed one second on the scheduled pool, so it runs off the caller's thread.
                // Until it finishes, firstInstallChannel stays empty and getEffectiveChannel
                // returns channel.
                AppExecutors.scheduleDelayed(1000, this::recoverInstallChannel);
            }
        }
    }

    private void handleEvent(NetworkLiveData.NetworkInfo info) {
        if (info != null) {
            String outNetIp = info.outNetIp;
            String netWorkTypeName = info.networkType;
        }
    }

    @Deprecated
    public String getEffectiveChannel() {
        return TextUtils.isEmpty(firstInstallChannel) ? channel : firstInstallChannel;
    }

    public String getChannel() {
        return channel;
    }

    public String getFirstInstallChannel() {
        return firstInstallChannel;
    }

    public String getInstallId() {
        return installId;
    }

    /**
     * Expects base64 (no wrap) of a JSON object holding channel and a timestamp in seconds. For
     * example, timestamp 1000 with now at 4000 gives 3000 >= 3600, which is false, so a non-empty
     * channel is used; a missing timestamp reads as 0 and counts as expired. A decode or JSON
     * error, an expired timestamp or an empty channel all fall through to saving the configured
     * channel.
     */
    public final void recoverInstallChannel() {
        String clipboardText = DeviceUtils.getClipboardText(appContext);
        if (!TextUtils.isEmpty(clipboardText)) {
            try {
                clipboardText = new String(Base64.decode(clipboardText, Base64.NO_WRAP));
                JSONObject jsonObject = new JSONObject(clipboardText);
                String tag = "推广渠道信息" + jsonObject;
                String channel = jsonObject.optString("channel");
                long timestamp = jsonObject.optLong("timestamp");
//                true如果超过1小时 或者未取到时间戳值 则取默认渠道
                boolean outHour = timestamp <= 0 ? true : (System.currentTimeMillis() / 1000 - timestamp) >= (60 * 60);
                if (!outHour && !TextUtils.isEmpty(channel)) {
                    saveFirstInstallChannel(channel);
                    // Cleared only after a match, so clipboard content that was not used is left
                    // in place.
                    DeviceUtils.clearClipboard(appContext);
                    return;
                }
            } catch (Exception ignore) {

            }
        }
        saveFirstInstallChannel(this.channel);
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * Null or empty values are ignored, so an empty configured channel leaves firstInstallChannel
     * unset and nothing is stored.
     */
    public final void saveFirstInstallChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.firstInstallChannel = channel;
            AppContext.getInstance().getStore().putString("first_install_channel", channel);
        }
    }
}
