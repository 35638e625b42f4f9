/*
 * Opens a WeChat mini program through the WeChat Open SDK and hands the launch result back as a
 * Bundle. launchMiniProgram reads the target from the caller's Bundle, stores the listener and
 * sends the request. onResp later turns the SDK's launch response into a Bundle kept in
 * resultBundle and, if a listener is still set, delivers it. One shared instance holds the API
 * object, the pending callback and the last result, so a new launch replaces the previous callback
 * and clears the old result.
 */
package app.wechat;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.init.AppContext;
import app.activity.LaunchResultListener;
import app.intent.BundleBuilder;
import app.util.BundleUtils;
import app.util.LogUtils;

/**
 * @function: 拉起微信小程序并回传结果
 */

public class MiniProgramLauncher implements IWXAPIEventHandler {

    public IWXAPI api;
    public LaunchResultListener callback;
    public Bundle resultBundle;

    public MiniProgramLauncher() {
        api = getApi();
    }

    public static MiniProgramLauncher getInstance() {
        return MiniProgramLauncher.InstanceHolder.instance;
    }

    public Bundle getResultBundle() {
        return resultBundle;
    }

    public LaunchResultListener getCallback() {
        return callback;
    }

    /**
     * Created and registered once, on first use; the constructor triggers this, so the Application
     * from AppContext must exist when the shared instance is first created.
     */
    public IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(AppContext.getInstance().getApplication(), "YOUR_WECHAT_APP_ID");

            //注册app
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        return api;
    }

    public boolean isWeChatInstalled() {
        return getApi().isWXAppInstalled();
    }

    public void launch(Bundle bundle) {
        launchMiniProgram(bundle, null);
    }

    /**
     * 拉起小程序
     */
    public void launchMiniProgram(Bundle bundle, LaunchResultListener listener) {
        // Dropping the old result means getResultBundle returns null until the response for this
        // launch arrives.
        if (resultBundle != null) {
            resultBundle = null;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = BundleUtils.getString(bundle, "wx_mini_program_gh_id"); // 小程序原始ID
        req.path = BundleUtils.getString(bundle, "wx_mini_program_page_path");      // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        // A missing type key defaults to 0; 2 picks the test build, 1 the preview build, and 0 or
        // any other value the release build.
        int miniProgramType = BundleUtils.getIntOrDefault(bundle, "wx_mini_program_type", 0);

        if (miniProgramType == 2) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;        // 可选打开 开发版，体验版和正式版
        } else if (miniProgramType == 1) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }

        // launch passes null here, so a plain launch also clears any earlier listener.
        this.callback = listener;
        getApi().sendReq(req);
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void clearResultBundle() {
        this.resultBundle = null;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 19: 拉起小程序的回调
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            LogUtils.logWarning("\u5c0f\u7a0b\u5e8f\u7ed3\u679c->errCode:%s", baseResp.errCode);
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extMsg = launchMiniProgramResp.extMsg;

            BundleBuilder builder = new BundleBuilder();
            builder.putInt("wx_result_code", baseResp.errCode);
            builder.putString("wx_result_msg", baseResp.errStr);
            builder.putString("wx_ext_data", extMsg);

            // Stored even without a listener, so a caller can read it later through
            // getResultBundle.
            this.resultBundle = builder.getBundle();

            if (callback != null) {
                callback.onResult(this.resultBundle);
            }
        }
    }

    public static class InstanceHolder {
        public static MiniProgramLauncher instance = new MiniProgramLauncher();
    }
}
