/*
 * Passes each WeChat open SDK request and response to the WeChatEventDispatcher singleton first,
 * then lets the inherited entry activity handle the same object.
 */
package com.bratetia.gaj.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.wechat.WeChatEventDispatcher;
import app.wechat.WxEntryActivity;

public class WXEntryActivity extends WxEntryActivity {

    @Override
    public void onReq(BaseReq req) {
        WeChatEventDispatcher.getInstance().onReq(req);
        super.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatEventDispatcher.getInstance().onResp(resp);
        super.onResp(resp);
    }
}
