/*
 * Receives intents that WeChat sends back to the app and routes them to the share library's WeChat
 * handler. On create and on each new intent it fetches the handler registered for WX_SESSION,
 * initializes it with the application context and that platform's config, and lets the handler's
 * API parse the intent with this activity as event handler. The resulting onReq or onResp is
 * forwarded to the handler's event handler, and the activity then finishes.
 */
package app.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratetia.library.wechat.DGWXHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.share.core.Platform;
import app.share.core.PlatformRegistry;
import app.share.core.ShareManager;
import app.bitmap.util.LogUtils;

public abstract class WxEntryActivity extends Activity implements IWXAPIEventHandler {

    public DGWXHandler wxHandler = null;

    /**
     * Only called after wxHandler was checked non-null.
     */
    public void handleIntent(Intent intent) {
        wxHandler.getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            wxHandler = (DGWXHandler) ShareManager.getInstance().getHandler(Platform.WX_SESSION);
            if (wxHandler != null) {
                wxHandler.onCreate(getApplicationContext(), PlatformRegistry.getConfig(Platform.WX_SESSION));
                handleIntent(getIntent());
            }

        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent for later reads.
        setIntent(intent);
        try {
            wxHandler = (DGWXHandler) ShareManager.getInstance().getHandler(Platform.WX_SESSION);
            if (wxHandler != null) {
                wxHandler.onCreate(getApplicationContext(), PlatformRegistry.getConfig(Platform.WX_SESSION));
                handleIntent(intent);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        try {
            if (wxHandler != null) {
                wxHandler.getWXEventHandler().onReq(baseReq);
            }
            finish();
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

    @Override
    public void onResp(BaseResp baseResp) {

        if (wxHandler != null && baseResp != null) {
            try {
                wxHandler.getWXEventHandler().onResp(baseResp);
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }
        // Runs even when nothing was forwarded, so a response always closes this activity.
        finish();
    }

}
