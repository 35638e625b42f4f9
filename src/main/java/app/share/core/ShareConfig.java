package app.share.core;

import android.content.Context;
import android.text.TextUtils;

import app.bitmap.util.BitmapUtils;

public class ShareConfig {

  /**
   * Falls back to the application label when appName is empty and caches it. Stays null if no app
   * context has been set.
   */
  public String getAppName() {

    if (TextUtils.isEmpty(appName)) {
      Context appContext = BitmapUtils.getAppContext();
      if (appContext != null) {
        CharSequence charSequence = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager());
        if (!TextUtils.isEmpty(charSequence)) {
          appName = charSequence.toString();
        }
      }
    }
    return appName;
  }

  public String appName;
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Enabled by default, with debug mode off.
   */
  public boolean enabled = true;

  public boolean debugMode = false;

  public final boolean isDebugMode() {
    return this.debugMode;
  }

  /**
   * The platform's app id, set from its PlatformConfig when a handler is created.
   */
  public String appId;

  public String getAppId() {
    return appId;
  }

  /**
   * Whether the WeChat SDK checks WeChat's signature (the SDK's own default).
   */
  public boolean checkSignature = true;

  public boolean isCheckSignature() {
    return checkSignature;
  }




}
