/*
 * Shares content to WeChat through its open SDK for one configured platform: chat session,
 * timeline or favorites. onCreate must run first, because it sets mPlatform and builds and
 * registers mWXApi. share checks that the app is installed and that the media type suits the
 * platform, stores the listener, and passes the request to shareTo, which builds and sends it.
 * WeChat's reply arrives through the event handler exposed by getWXEventHandler and goes to
 * onShareCallback, which reports to the stored listener. Failures found before sending are posted
 * to the main thread.
 */
package com.bratetia.library.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.share.core.Platform;
import app.share.core.PlatformRegistry;
import app.share.core.ShareException;
import app.share.core.ShareListener;
import app.media.MediaTypeResolver;
import app.share.platform.PlatformHandler;
import app.share.core.ShareErrorCode;
import app.share.core.ShareThreads;
import app.bitmap.util.BitmapUtils;
import app.wechat.WxShareMessageBuilder;

public class DGWXHandler extends PlatformHandler {
    /**
     * The listener of the most recent share call that passed its checks. All later send and
     * callback reports go to it, so a new share replaces the target of an earlier pending reply.
     */
    private ShareListener dgShareListener;
    private PlatformRegistry.PlatformConfig config;
    private IWXAPI mWXApi;
    private Platform mPlatform;
    private IWXAPIEventHandler mEventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq baseReq) {

        }

        @Override
        public void onResp(BaseResp resp) {
            // Only send-message responses are handled; the handler drops every other response
            // type.
            if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                onShareCallback(((SendMessageToWX.Resp) resp));
            }
        }
    };

    private void notifyNotInstalled(ShareListener shareListener) {
        // The passed listener goes through the base class's getShareListener before it is called.
        shareListener = getShareListener(shareListener);
        shareListener.onFailure(
                mPlatform, new ShareException(ShareErrorCode.NotInstall));
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, so the type "webpage" at 123 ms
        // gives "webpage123". A null type gives just the digits.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void reportIllegalShareType(ShareListener requestListener) {
        requestListener = getShareListener(requestListener);
        requestListener.onFailure(mPlatform,
                new ShareException(ShareErrorCode.ShareDataTypeIllegal, "不支持的分享类型"));
    }

    private void reportNullMessage() {
        getShareListener(dgShareListener).onFailure(mPlatform,
                new ShareException(ShareErrorCode.UnKnowCode, "message = null"));
    }

    private void reportNullMediaObject() {
        getShareListener(dgShareListener).onFailure(mPlatform,
                new ShareException(ShareErrorCode.UnKnowCode, "mediaobject = null"));
    }

    private void reportInvalidContent() {
        getShareListener(dgShareListener).onFailure(mPlatform,
                new ShareException(ShareErrorCode.UnKnowCode,
                        "当前分享类型内容有误，缺少设置参数或内容不合规"));
    }

    private boolean shareTo(WxShareMessageBuilder builder) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(builder.getTransactionType());
        req.message = builder.buildMessage();
        // The scene follows the configured platform; any platform other than the three listed goes
        // to the chat session.
        switch (mPlatform) {
            case WX_SESSION:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case WX_TIME_LINE:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case WX_FAVORITE:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
        }
        // The message and its media object are checked after the build and before sending, so an
        // empty build never reaches the SDK.
        if (req.message == null) {
            ShareThreads.runOnMainThread(this::reportNullMessage);
            return false;
        }
        if (req.message.mediaObject == null) {
            ShareThreads.runOnMainThread(this::reportNullMediaObject);
            return false;
        }
        // A false return from sendReq is reported as invalid content, and the same value goes back
        // to the caller.
        boolean result = mWXApi.sendReq(req);
        if (!result) {
            ShareThreads.runOnMainThread(this::reportInvalidContent);
        }
        return result;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    public IWXAPIEventHandler getWXEventHandler() {
        return mEventHandler;
    }

    @Override
    public boolean isAbleToShare(MediaTypeResolver resolver, Platform platform) {
        int mediaType = resolver.getMediaType();
        // media type 8 can only be shared to a chat session
        if (mediaType == 8
                && platform != Platform.WX_SESSION) {
            return false;
        }

        // media type 64 cannot be shared to the timeline
        if (mediaType == 64
                && platform == Platform.WX_TIME_LINE) {
            return false;
        }
        // Media types that pass both platform rules are left to the base class's check.
        return super.isAbleToShare(resolver, platform);
    }

    @Override
    public void onCreate(Context context, PlatformRegistry.Configurable configurable) {
        super.onCreate(context, configurable);
        // The configurable passed in must be a PlatformConfig, or this cast throws.
        this.config = ((PlatformRegistry.PlatformConfig) configurable);
        Context applicationContext = context.getApplicationContext();
        this.mPlatform = config.getPlatform();
        // The API is built on the application context rather than the passed one. The signature
        // check flag comes from the share config.
        this.mWXApi = WXAPIFactory.createWXAPI(applicationContext, this.config.appId,
                getShareConfig().isCheckSignature());
        this.mWXApi.registerApp(this.config.appId);
    }

    public void onShareCallback(final SendMessageToWX.Resp resp) {
        // Each SDK error code maps to one listener call. ERR_COMM and ERR_SENT_FAILED share one
        // branch that passes WeChat's own errStr.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                getShareListener(dgShareListener).onSuccess(this.mPlatform);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                getShareListener(dgShareListener).onCancel(this.mPlatform);
                break;
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                getShareListener(dgShareListener).onFailure(this.mPlatform,
                        new ShareException(ShareErrorCode.ShareFailed, resp.errStr));
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                getShareListener(dgShareListener).onFailure(this.mPlatform,
                        new ShareException(ShareErrorCode.ShareFailed, "版本不支持"));
                break;
            case BaseResp.ErrCode.ERR_BAN:
                getShareListener(dgShareListener).onFailure(this.mPlatform,
                        new ShareException(ShareErrorCode.ShareFailed, "请检查你的签名以及该平台Appkey权限."));
                break;
            default:
                // Unlisted codes join the code and text with no separator: code -6 with text "x"
                // gives "code:-6msg:x".
                getShareListener(dgShareListener).onFailure(this.mPlatform,
                        new ShareException(ShareErrorCode.ShareFailed,
                                "code:" + resp.errCode + "msg:" + resp.errStr));
        }
    }

    @Override
    public boolean share(MediaTypeResolver resolver, ShareListener shareListener) {
        // The install check comes first, so an uninstalled app is reported as not installed even
        // when the media type is also unsupported.
        if (!isInstalled()) {
            ShareThreads.runOnMainThread(() -> notifyNotInstalled(shareListener));
            return false;
        }
        if (!isAbleToShare(resolver, mPlatform)) {
            ShareThreads.runOnMainThread(() -> reportIllegalShareType(shareListener));
            return false;
        }
        // The listener is stored only after both checks pass. Early failures therefore go to the
        // passed listener and leave the stored one unchanged.
        dgShareListener = shareListener;
        return shareTo(new WxShareMessageBuilder(resolver));
    }

    @Override
    public boolean isInstalled() {
        // Looks for the WeChat package by name.
        return BitmapUtils.isAppInstalled("com.tencent.mm");
    }
}
