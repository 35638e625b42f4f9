/*
 * Base for the QQ and QZone handlers: onCreate builds the SDK instance from the configured app id,
 * and QQ counts as installed when the package com.tencent.mobileqq is present.
 */
package com.bratetia.library.qq;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

import app.share.core.PlatformRegistry;
import app.share.platform.PlatformHandler;
import app.bitmap.util.BitmapUtils;

public abstract class TencentShareHandler extends PlatformHandler {
  /**
   * Stays null when the config is missing or its appId is empty; both subclasses check it before
   * sharing.
   */
  public Tencent mTencent;
  private PlatformRegistry.PlatformConfig config;

  @Override
  public boolean isInstalled() {
    return BitmapUtils.isAppInstalled("com.tencent.mobileqq");
  }

  @Override
  public void onCreate(Context context, PlatformRegistry.Configurable configurable) {
    super.onCreate(context, configurable);
    // The cast assumes the configurable is a PlatformConfig; any other Configurable type throws
    // ClassCastException.
    config = (PlatformRegistry.PlatformConfig) configurable;
    if (config != null && !TextUtils.isEmpty(config.appId)) {
      mTencent = Tencent.createInstance(config.appId, context);
    }
  }

  /**
   * Requires the SDK instance's app id to equal the configured one, not just a non-null instance.
   */
  public boolean validTencent() {
    return mTencent != null && TextUtils.equals(mTencent.getAppId(), config.appId);
  }
}
