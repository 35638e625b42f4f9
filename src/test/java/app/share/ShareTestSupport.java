/*
 * Holds the shared test doubles: a dynamic proxy that stands in for the WeChat IWXAPI, a
 * Robolectric shadow that makes WXAPIFactory return it, and a listener that records outcomes as
 * strings. It also has helpers to install packages, poll for asynchronous work and clear
 * FileProvider's root cache. The static sent list outlives single tests, so each test clears it in
 * setup and reads only entries added after its own count.
 */
package app.share;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.share.core.Platform;
import app.share.core.ShareException;
import app.share.core.ShareListener;

/** Test doubles shared by the share tests. */
final class ShareTestSupport {

    /** Requests the app handed to the WeChat SDK's sendReq. */
    static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<>());

    /**
     * The IWXAPI the share code gets: records sendReq and, like the SDK's handleIntent, rebuilds
     * the response WeChat put in the intent and hands it to the handler.
     */
    static final IWXAPI API = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
            new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                // Dispatches on the method name only, so every overload of sendReq or handleIntent
                // takes the same branch.
                switch (method.getName()) {
                    case "sendReq":
                        // The request is only recorded, and true tells the caller the send
                        // succeeded.
                        sent.add((BaseReq) args[0]);
                        return true;
                    case "handleIntent":
                        Bundle extras = ((Intent) args[0]).getExtras();
                        // An intent without extras carries no response, so false is returned and
                        // the handler is never called.
                        if (extras == null) {
                            return false;
                        }
                        int type = extras.getInt("_wxapi_command_type");
                        // The command type in the bundle picks the response class: a mini-program
                        // launch reply becomes WXLaunchMiniProgram.Resp, and anything else becomes
                        // SendMessageToWX.Resp.
                        BaseResp resp = type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM
                                ? new WXLaunchMiniProgram.Resp(extras) : new SendMessageToWX.Resp(extras);
                        ((IWXAPIEventHandler) args[1]).onResp(resp);
                        return true;
                    default:
                        // Every other method returns a default for its return type: true for
                        // boolean, 0 for int and null otherwise.
                        Class<?> r = method.getReturnType();
                        return r == boolean.class ? Boolean.TRUE : r == int.class ? 0 : null;
                }
            });

    /**
     * Both createWXAPI overloads return the same proxy whatever app id is passed, so every WeChat
     * call lands in API and sent.
     */
    @Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
    public static class ShadowWXAPIFactory {
        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            return API;
        }

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            return API;
        }
    }

    /** Records the listener's calls. */
    static class Recorder implements ShareListener {
        /**
         * Outcomes are appended as started, shared, cancelled, or failed: followed by the
         * ShareException error. For example, a missing app gives failed:NotInstall.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onStart(Platform platform) {
            calls.add("started");
        }

        @Override
        public void onSuccess(Platform platform) {
            calls.add("shared");
        }

        @Override
        public void onFailure(Platform platform, ShareException error) {
            calls.add("failed:" + error.getError());
        }

        @Override
        public void onCancel(Platform platform) {
            calls.add("cancelled");
        }

        String last() {
            // Null when nothing has been recorded yet.
            return calls.isEmpty() ? null : calls.get(calls.size() - 1);
        }
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager so the code under test finds
     * the package installed.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper until done (the share work runs on a pool thread). */
    static void await(BooleanSupplier done) {
        // Polls for at most 5000 ms, idling the main looper and sleeping 5 ms between checks. On
        // timeout it returns without failing, so the caller's own assertion reports what was
        // missing.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so main-looper work posted alongside it also
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * FileProvider keeps the folders it resolved first for the rest of the process, while each
     * test has folders of its own: forget them before a test that shares a file.
     */
    static void forgetFileProviderRoots() {
        try {
            // Reads FileProvider's private static sCache by reflection; if the field is missing,
            // the test fails with an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private ShareTestSupport() {
    }
}
