/*
 * Sends each share to the handler registered for its platform. The constructor loads each class
 * named in handlerClasses once by reflection and fills handlers keyed by platform. ShareChecker
 * then admits a share only when PlatformRegistry.configs allows it. share runs that check, picks
 * the handler and remembers it in currentHandler, calls its onCreate with the activity and the
 * platform config, then calls isInstalled and share. Every outcome is turned into a listener
 * callback posted to the main thread. handleActivityResult relays activity results to the
 * remembered handler.
 */
package app.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import app.bitmap.util.LogUtils;
import app.share.core.Platform;
import app.share.core.PlatformRegistry;
import app.share.core.ShareBuilder;
import app.share.core.ShareException;
import app.share.core.ShareListener;
import app.share.core.ShareErrorCode;
import app.share.core.ShareThreads;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends share requests to per-platform handlers. The handlers are created by reflection from class
 * names when the manager is constructed.
 */
public class PlatformManager {

    public static class ShareChecker {
        public Map<Platform, PlatformHandler> handlers;

        public ShareChecker(Map<Platform, PlatformHandler> handlers) {
            this.handlers = handlers;
        }

        /**
         * Checks PlatformRegistry.configs, not the handlers map given to the constructor. A null
         * platform is never available.
         */
        public boolean isAvailable(final ShareBuilder builder) {
            Platform platform = builder.getPlatform();
            if (platform == null) {
                return false;
            }
            // Example: QZONE passes with any config entry. QQ fails when its entry's
            // isConfigured() is false. Any platform without an entry fails.
            boolean hasConfig = PlatformRegistry.configs.get(platform) != null;
            // && binds tighter than ||, so this reads as hasConfig && ((not QQ and not
            // WX_SESSION) || configured). Only those two platforms also need isConfigured().
            return hasConfig && (platform != Platform.QQ
                    && platform != Platform.WX_SESSION || PlatformRegistry.configs.get(platform).isConfigured());
        }

    }

    /**
     * Filled only by the constructor. Platforms whose class failed to load have no entry, so
     * getHandler returns null for them, and platforms that share a class map to the same object.
     */
    public Map<Platform, PlatformHandler> handlers = new HashMap<>();

    /**
     * Reassigned by every share that passes the check, so a later share changes which handler
     * receives the results meant for an earlier one.
     */
    public PlatformHandler currentHandler;

    public ShareChecker checker;

    public PlatformHandler getHandler(Platform platform) {
        return handlers.get(platform);
    }

    /**
     * Forwards results to the handler of the most recent share. Before the first share nothing
     * happens.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.currentHandler != null) {
            this.currentHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every listener callback is posted to the main thread, and the listener may be null.
     */
    public void share(Activity activity, final ShareBuilder builder, final ShareListener listener) {
        final WeakReference<Activity> ref = new WeakReference<>(activity);

        // A platform that fails the check is reported as AuthorizeFailed.
        if (!this.checker.isAvailable(builder)) {
            ShareThreads.runOnMainThread(new Runnable() {
                public void run() {
                    if (listener != null)
                        listener.onFailure(builder.getPlatform(),
                                new ShareException(ShareErrorCode.AuthorizeFailed));
                }
            });
            return;
        }

        Platform platform = builder.getPlatform();
        // Stored before the null and install checks, so a failed lookup sets currentHandler to
        // null, and the handler of an app that is not installed still receives activity results.
        this.currentHandler = handlers.get(platform);

        // The platform passed the check but its handler class was not loaded. The method returns
        // with no listener callback.
        if (this.currentHandler == null) {
            return;
        }

        // A null activity reaches onCreate as null, which leaves the handler's kept Activity
        // unchanged.
        this.currentHandler.onCreate(ref.get(), PlatformRegistry.getConfig(platform));

        // onStart is posted before the handler's share is called.
        if (this.currentHandler.isInstalled()) {
            ShareThreads.runOnMainThread(new Runnable() {
                public void run() {
                    if (listener != null)
                        listener.onStart(builder.getPlatform());
                }
            });

            // Any Throwable from the handler is logged here and reported as ShareFailed.
            try {
                // getParams() is passed as the MediaTypeResolver. The listener goes in unchanged
                // and may be null; handlers can pass it through getShareListener to get a no-op
                // listener.
                this.currentHandler.share(builder.getParams(), listener);
            } catch (Throwable e) {
                LogUtils.logThrowable(e);
                // e.getMessage() may be null, in which case the ShareException carries no message
                // text.
                ShareThreads.runOnMainThread(new Runnable() {
                    public void run() {
                        if (listener != null)
                            listener.onFailure(builder.getPlatform(), new ShareException(ShareErrorCode.ShareFailed, e.getMessage()));
                    }
                });
            }
        } else {
            // An installed-check failure is reported as NotInstall.
            ShareThreads.runOnMainThread(new Runnable() {
                public void run() {
                    if (listener != null)
                        listener.onFailure(builder.getPlatform(), new ShareException(ShareErrorCode.NotInstall));
                }
            });
        }

    }

    /**
     * INSTANCE is built when this holder class is first used, which is the first getInstance()
     * call.
     */
    public static class Holder {
        public static PlatformManager INSTANCE = new PlatformManager();
    }

    /**
     * handlerClasses is filled by the static block during class initialisation, which finishes
     * before any constructor runs. Entries added later affect only managers built afterwards.
     */
    public PlatformManager() {
        // A class named by several platforms is created once and shared. For example, the three WX
        // platforms get the same handler object.
        Map<String, Object> handlerClassMap = new HashMap<>();
        // A class that fails to load is logged and skipped; the platforms listed after it still load.
        for (Pair<Platform, String> item : handlerClasses) {
            try {
                Object handler;
                if (handlerClassMap.containsKey(item.second)) {
                    handler = handlerClassMap.get(item.second);
                } else {
                    // newInstance needs a public no-argument constructor. A missing or failing
                    // constructor ends in one of the catches below, and the next entry is still
                    // tried.
                    handler = Class.forName(item.second).newInstance();
                    handlerClassMap.put(item.second, handler);
                }
                // Objects that do not implement PlatformHandler are skipped without any log.
                if (handler instanceof PlatformHandler) {
                    handlers.put(item.first, (PlatformHandler) handler);
                }
            } catch (ClassNotFoundException e) {
                LogUtils.log("----->" + "类不存在");
            } catch (InstantiationException e) {
                LogUtils.log("----->" + "InstantiationException");
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }

        // The checker gets the same map, already complete.
        checker = new ShareChecker(handlers);
    }

    /**
     * Every caller gets the single instance held by Holder. Calling the public constructor
     * directly builds a separate manager with its own handler objects.
     */
    public static PlatformManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Entries are tried in this order; one that fails to load is skipped.
     */
    public static List<Pair<Platform, String>> handlerClasses = new ArrayList<>();

    static {
        // The three WX entries name one class, so they share one handler object and the state that
        // its onCreate sets.
        handlerClasses.add(Pair.create(Platform.WX_SESSION, "com.bratetia.library.wechat.DGWXHandler"));
        handlerClasses.add(Pair.create(Platform.WX_TIME_LINE, "com.bratetia.library.wechat.DGWXHandler"));
        handlerClasses.add(Pair.create(Platform.WX_FAVORITE, "com.bratetia.library.wechat.DGWXHandler"));
        handlerClasses.add(Pair.create(Platform.QQ, "com.bratetia.library.qq.QQShareHandler"));
        handlerClasses.add(Pair.create(Platform.QZONE, "com.bratetia.library.qq.QZoneShareHandler"));
        handlerClasses.add(Pair.create(Platform.DT_SESSION, "com.bratetia.library.dingtalk.DingTalkShareHandler"));


    }
}
