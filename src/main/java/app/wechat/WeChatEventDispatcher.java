/*
 * An eagerly created singleton acting as WeChat's event handler; it keeps no state and forwards
 * every request and response unchanged to the MiniProgramLauncher singleton, so both callbacks do
 * nothing but delegate.
 */
package app.wechat;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Hands what WeChat sends to WXEntryActivity to the app's own WeChat users besides sharing: the
 * mini-program launcher (its launch result).
 */
public class WeChatEventDispatcher implements IWXAPIEventHandler {

    private static final WeChatEventDispatcher INSTANCE = new WeChatEventDispatcher();

    public static WeChatEventDispatcher getInstance() {
        return INSTANCE;
    }

    @Override
    public void onReq(BaseReq req) {
        MiniProgramLauncher.getInstance().onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        MiniProgramLauncher.getInstance().onResp(resp);
    }
}
