/*
 * Shares content to QQ through the Tencent SDK. share() runs its checks in order: SDK instance, QQ
 * installed, parameter bundle free of an "error" entry, media type supported. Each failure is
 * posted to the main thread as a listener failure. When all checks pass, the listener is kept in
 * mShareListener and wrapped as an SDK callback, and the SDK share call is posted to the main
 * thread against the activity held in mWeakAct. Results that later arrive through onActivityResult
 * reach the SDK with a callback rebuilt from mShareListener, so that field must be set by a
 * share() that passed before the result comes back.
 */
package com.bratetia.library.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.sdk.module.qq.QqParamsBuilder;
import app.share.core.Platform;
import app.share.core.ShareException;
import app.share.core.ShareListener;
import app.share.core.ShareErrorCode;
import app.share.core.ShareThreads;
import app.media.MediaTypeResolver;

public class QQShareHandler extends TencentShareHandler {

  /**
   * Set only after every check in share() passes, so a share that fails its checks leaves the
   * previous listener in place for onActivityResult.
   */
  private ShareListener mShareListener;

  /**
   * Returns silently, without notifying any listener, when the activity has been collected or is
   * finishing.
   */
  private void doShareToQQ(Bundle bundle, IUiListener listener) {
    if (mWeakAct == null || mWeakAct.get() == null) {
      return;
    }
    Activity act = mWeakAct.get();
    if (act.isFinishing()) {
      return;
    }
    mTencent.shareToQQ(act, bundle, listener);
  }

  /**
   * Maps each SDK callback to the share listener with Platform.QQ; onError wraps the SDK's
   * errorMessage in a ShareFailed exception, and warnings are ignored.
   */
  private IUiListener getIUiListener(ShareListener listener) {
    return new IUiListener() {
      @Override
      public void onComplete(Object o) {
        getShareListener(listener).onSuccess(Platform.QQ);
      }

      @Override
      public void onError(UiError uiError) {
        getShareListener(listener).onFailure(Platform.QQ, new ShareException(ShareErrorCode.ShareFailed, uiError.errorMessage));

      }

      @Override
      public void onCancel() {
        getShareListener(listener).onCancel(Platform.QQ);
      }

      @Override
      public void onWarning(int i) {

      }
    };
  }

  private Bundle buildShareContent(MediaTypeResolver mediaTypeResolver) {// 封装分享参数
    QqParamsBuilder paramsBuilder = new QqParamsBuilder(mediaTypeResolver);
    // share() reads the "error" key of this bundle to detect bad share data, so the builder's
    // output decides that case.
    Bundle params = paramsBuilder.build(getShareConfig().getAppId(), getShareConfig().getAppName());
    params.putString("appName", getShareConfig().getAppName());
    return params;
  }

  @Override
  public boolean isAbleToShare(MediaTypeResolver mediaTypeResolver, Platform platform) {
    // Types 8, 64 and 1 are refused before the base class is asked; the QZone handler refuses only
    // 8 and 64.
    switch (mediaTypeResolver.getMediaType()) {
      case 8:
      case 64:
      case 1:
        return false;
    }
    return super.isAbleToShare(mediaTypeResolver, platform);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    Tencent.handleResultData(intent, getIUiListener(mShareListener));
  }

  /**
   * Bundle key whose non-empty value marks the share data as illegal.
   */
  private static final String error = "error";

  @Override
  public boolean share(MediaTypeResolver mediaTypeResolver, ShareListener shareListener) {
    if (mTencent == null) {
      ShareThreads.runOnMainThread(() -> reportTencentNull(shareListener));
      return false;
    }
    if (!isInstalled()) {
      ShareThreads.runOnMainThread(() -> reportNotInstalled(shareListener));
      return false;
    }
    // Parameters are built before the media-type check, so bad data for an unsupported type is
    // reported with the builder's message rather than the unsupported-type message.
    Bundle params = buildShareContent(mediaTypeResolver);
    String errorString = params.getString(error);
    if (!TextUtils.isEmpty(errorString)) {
      ShareThreads.runOnMainThread(() -> reportIllegalShareData(shareListener, errorString));
      return false;
    }

    // validate media type.
    if (!isAbleToShare(mediaTypeResolver, Platform.QQ)) {
      ShareThreads.runOnMainThread(() -> reportUnsupportedShareType(shareListener));
      return false;
    }
    mShareListener = shareListener;

    shareToQQ(params);
    // The outcome reaches the caller only through the listener; this path returns false like the
    // failure paths.
    return false;
  }

  private void shareToQQ(final Bundle params) {
    final IUiListener listener = getIUiListener(mShareListener);
    // validTencent also requires the SDK instance's app id to match the configured one; on a
    // mismatch the error is delivered at once on the calling thread instead of being posted to the
    // main thread.
    if (validTencent()) {
      ShareThreads.runOnMainThread(() -> doShareToQQ(params, listener));
    } else {
      listener.onError(new UiError(-1, "mTencent信息不正确，请确认appid", "mTencent信息不正确，请确认appid"));
    }
  }

  /**
   * Each report helper goes through getShareListener and tags the failure with Platform.QQ and a
   * ShareErrorCode.
   */
  private void reportTencentNull(ShareListener shareListener) {
    getShareListener(shareListener).onFailure(Platform.QQ, new ShareException(ShareErrorCode.ShareFailed, "tencent 为空"));
  }

  private void reportNotInstalled(ShareListener shareListener) {
    getShareListener(shareListener).onFailure(Platform.QQ, new ShareException(ShareErrorCode.NotInstall));
  }

  private void reportIllegalShareData(ShareListener shareListener, String errorString) {
    getShareListener(shareListener).onFailure(Platform.QQ, new ShareException(ShareErrorCode.ShareDataTypeIllegal, errorString));
  }

  private void reportUnsupportedShareType(ShareListener shareListener) {
    getShareListener(shareListener).onFailure(Platform.QQ, new ShareException(ShareErrorCode.ShareDataTypeIllegal, "不支持的分享类型"));
  }
}
