/*
 * Checks the media type, builds an ACTION_SEND Intent for the DingTalk package, and starts it on
 * the main thread from the handler's weakly held activity. Every listener call, failure or
 * success, is posted to the main thread through ShareThreads.runOnMainThread. A false return means
 * a failure report is already scheduled; true means only that the start is scheduled, and
 * startDingTalk may still end without starting or reporting.
 */
package com.bratetia.library.dingtalk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.bitmap.util.BitmapUtils;
import app.media.ImageMedia;
import app.media.MediaTypeResolver;
import app.media.ShareMedia;
import app.sdk.module.qq.QqParamsBuilder;
import app.share.core.Platform;
import app.share.core.ShareException;
import app.share.core.ShareListener;
import app.share.core.ShareErrorCode;
import app.share.core.ShareThreads;
import app.share.platform.PlatformHandler;

import java.io.File;

/**
 * Hands DingTalk shares to the DingTalk app with Android's share Intent (DingTalk's open SDK is
 * not served): a text, a web page as its title and link, a picture as a file. Mini-programs,
 * music, video and files (types 8, 16, 32, 64) are refused.
 */
public class DingTalkShareHandler extends PlatformHandler {

  public static final String PACKAGE_NAME = "com.alibaba.android.rimet";

  @Override
  public boolean isInstalled() {
    return BitmapUtils.isAppInstalled(PACKAGE_NAME);
  }

  @Override
  public boolean isAbleToShare(MediaTypeResolver mediaTypeResolver, Platform platform) {
    // Any type not listed falls through to the base class's check.
    switch (mediaTypeResolver.getMediaType()) {
      case 8:
      case 16:
      case 32:
      case 64:
        return false;
    }
    return super.isAbleToShare(mediaTypeResolver, platform);
  }

  @Override
  public boolean share(MediaTypeResolver mediaTypeResolver, ShareListener shareListener) {
    // PlatformManager calls this only once isInstalled() holds. Checked in this order:
    // unsupported type, picture missing.
    if (!isAbleToShare(mediaTypeResolver, Platform.DT_SESSION)) {
      ShareThreads.runOnMainThread(() -> report(shareListener, new ShareException(ShareErrorCode.ShareDataTypeIllegal, "不支持的分享类型")));
      return false;
    }
    // setPackage restricts the Intent to the DingTalk package, so no other app can receive it.
    Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PACKAGE_NAME);
    int type = mediaTypeResolver.getMediaType();
    // Types 2 and 3 are read as ImageMedia and 4 as ShareMedia; any other accepted type is sent as
    // plain text.
    if (type == 2 || type == 3) {
      // Runs on the share task's pool thread, so a picture given by URL is downloaded here.
      String path = QqParamsBuilder.localImagePath((ImageMedia) mediaTypeResolver.media);
      if (path == null) {
        ShareThreads.runOnMainThread(() -> report(shareListener, new ShareException(ShareErrorCode.ShareDataTypeIllegal, "图片不存在")));
        return false;
      }
      // The authority is the app's package name plus ".provider"; FileProvider throws
      // IllegalArgumentException when no provider has that authority or the file lies outside its
      // configured paths.
      Uri uri = FileProvider.getUriForFile(BitmapUtils.getAppContext(), BitmapUtils.getPackageName() + ".provider", new File(path));
      // The read grant lets the receiving app open the content URI.
      intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } else if (type == 4) {
      ShareMedia page = (ShareMedia) mediaTypeResolver.media;
      String title = page.getTitle();
      // Title "Offer" with url u gives the text "Offer", a newline, then u; an empty or null title
      // sends u alone.
      intent.setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
          .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? page.getUrl() : title + "\n" + page.getUrl());
    } else {
      // The resolver's text goes out as given, with no check for emptiness.
      intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, mediaTypeResolver.text);
    }
    ShareThreads.runOnMainThread(() -> startDingTalk(intent, shareListener));
    return true;
  }

  /**
   * DingTalk sends no result back for a share Intent, so a started share is reported as shared.
   * Like the QQ handlers, nothing is reported when the activity is gone or finishing.
   */
  private void startDingTalk(Intent intent, ShareListener shareListener) {
    if (mWeakAct == null || mWeakAct.get() == null) {
      return;
    }
    Activity act = mWeakAct.get();
    if (act.isFinishing()) {
      return;
    }
    act.startActivity(intent);
    // Success is reported as soon as startActivity returns, on the main thread.
    getShareListener(shareListener).onSuccess(Platform.DT_SESSION);
  }

  /**
   * Failures are always reported against DT_SESSION, the platform share checks against.
   */
  private void report(ShareListener shareListener, ShareException error) {
    getShareListener(shareListener).onFailure(Platform.DT_SESSION, error);
  }
}
