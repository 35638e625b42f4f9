/*
 * Shares content to QZone through the Tencent SDK. share() first keeps the listener, then checks
 * in order for the SDK instance, QQ being installed and a supported media type. Only the first
 * failure is posted to the main thread. When all checks pass, QZoneParamsBuilder builds the bundle
 * and appName is added. The builder's isPublish then picks between the SDK's publish call and its
 * share call, each posted to the main thread. Both calls build their SDK callback from
 * mShareListener when they run, and onActivityResult does the same.
 */
package com.bratetia.library.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.sdk.module.qq.QZoneParamsBuilder;
import app.share.core.Platform;
import app.share.core.ShareException;
import app.share.core.ShareListener;
import app.share.core.ShareErrorCode;
import app.share.core.ShareThreads;
import app.media.MediaTypeResolver;

public class QZoneShareHandler extends TencentShareHandler {

  /**
   * Replaced at the start of each share() given a non-null listener, even when that share then
   * fails its checks; a null listener leaves the previous one.
   */
  private ShareListener mShareListener;

  /**
   * The share and publish paths differ only in the SDK method; both skip silently when the
   * activity is gone or finishing.
   */
  private void doShareToQzone(Bundle params) {
    if (mWeakAct == null || mWeakAct.get() == null) {
      return;
    }
    Activity act = mWeakAct.get();
    if (act.isFinishing()) {
      return;
    }
    mTencent.shareToQzone(act, params, getIUiListener(mShareListener));
  }

  private void publishToQzoneNow(Bundle params) {
    if (mWeakAct == null || mWeakAct.get() == null) {
      return;
    }
    Activity act = mWeakAct.get();
    if (act.isFinishing()) {
      return;
    }
    mTencent.publishToQzone(act, params, getIUiListener(mShareListener));
  }

  /**
   * A null bundle is dropped without notifying the listener; otherwise the share is deferred to
   * the main thread.
   */
  private void defaultQZoneShare(final Bundle params) {
    if (params == null) {
      return;
    }
    ShareThreads.runOnMainThread(() -> doShareToQzone(params));
  }

  private void doPublishToQzone(final Bundle params) {
    if (params == null) {
      return;
    }
    ShareThreads.runOnMainThread(() -> publishToQzoneNow(params));
  }

  private void reportTencentInitFailed(ShareListener shareListener) {
    getShareListener(shareListener).onFailure(Platform.QZONE, new ShareException(ShareErrorCode.ShareFailed, "tencent 未能初始化"));
  }

  private void reportNotInstalled(ShareListener shareListener) {
    getShareListener(shareListener).onFailure(Platform.QZONE, new ShareException(ShareErrorCode.NotInstall));
  }

  /**
   * Same mapping as the QQ handler, but tagged Platform.QZONE.
   */
  private IUiListener getIUiListener(ShareListener shareListener) {
    return new IUiListener() {
      @Override
      public void onComplete(Object response) {
        getShareListener(shareListener).onSuccess(Platform.QZONE);

      }

      @Override
      public void onError(UiError uiError) {
        getShareListener(shareListener).onFailure(Platform.QZONE, new ShareException(ShareErrorCode.ShareFailed, uiError.errorMessage));
      }

      @Override
      public void onCancel() {
        getShareListener(shareListener).onCancel(Platform.QZONE);

      }

      @Override
      public void onWarning(int i) {

      }
    };
  }

  private void reportUnsupportedShareType(ShareListener shareListener) {
    getShareListener(shareListener).onFailure(Platform.QZONE, new ShareException(ShareErrorCode.ShareDataTypeIllegal, "不支持的分享类型"));
  }

  /**
   * Unlike the QQ handler, no "error" entry is checked here and the builder gets no app id.
   */
  private void shareToQZone(MediaTypeResolver mediaTypeResolver) {
    QZoneParamsBuilder paramsBuilder = new QZoneParamsBuilder(mediaTypeResolver);
    Bundle bundle = paramsBuilder.build();
    bundle.putString("appName", getShareConfig().getAppName());
    if (paramsBuilder.isPublish()) {
      doPublishToQzone(bundle);
    } else {
      defaultQZoneShare(bundle);
    }
  }

  @Override
  public boolean isAbleToShare(MediaTypeResolver mediaTypeResolver, Platform platform) {
    // Only types 8 and 64 are refused here; type 1, which the QQ handler refuses, goes on to the
    // base check.
    switch (mediaTypeResolver.getMediaType()) {
      case 8:
      case 64:
        return false;
    }
    return super.isAbleToShare(mediaTypeResolver, platform);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    Tencent.handleResultData(intent, getIUiListener(mShareListener));
  }

  @Override
  public boolean share(MediaTypeResolver mediaTypeResolver, ShareListener shareListener) {
    if (shareListener != null) {
      mShareListener = shareListener;
    }
    // Each failure branch picks one report runnable, which is posted once below; the success
    // branch returns true as soon as the share is queued, before the SDK reports any result.
    Runnable runnable;
    if (mTencent == null) {
      runnable = () -> reportTencentInitFailed(shareListener);
    } else if (!isInstalled()) {
      runnable = () -> reportNotInstalled(shareListener);
    } else if (isAbleToShare(mediaTypeResolver, Platform.QZONE)) {
      shareToQZone(mediaTypeResolver);
      return true;
    } else {
      runnable = () -> reportUnsupportedShareType(shareListener);
    }
    ShareThreads.runOnMainThread(runnable);
    return false;
  }
}
