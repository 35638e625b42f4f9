/*
 * Base for one share target's handler. It keeps the latest Activity weakly and the app id from the
 * platform config. It also declares the install check, the capability check and the share call
 * that PlatformManager drives. One handler object may serve several platforms, so each onCreate
 * replaces the app id left by the previous share.
 */
package app.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.media.MediaTypeResolver;
import app.share.core.Platform;
import app.share.core.PlatformRegistry;
import app.share.core.ShareConfig;
import app.share.core.ShareException;
import app.share.core.ShareListener;

import java.lang.ref.WeakReference;

/**
 * One share target's handler. PlatformManager creates one per class and calls onCreate before
 * every share; the Activity it was given is kept weakly for the SDKs that need one.
 */
public abstract class PlatformHandler {

  /**
   * Null until onCreate first receives an Activity. After that the reference may be cleared, so
   * the result of get() must be checked for null.
   */
  public WeakReference<Activity> mWeakAct;

  /**
   * Created once per handler and changed in place; getShareConfig hands out this same object.
   */
  private final ShareConfig shareConfig = new ShareConfig();

  /**
   * An application context (as WXEntryActivity passes) leaves the kept Activity as it was.
   */
  public void onCreate(Context context, PlatformRegistry.Configurable configurable) {
    if (context instanceof Activity) {
      mWeakAct = new WeakReference<>((Activity) context);
    }
    // Any other Configurable, or null, keeps the previous appId.
    if (configurable instanceof PlatformRegistry.PlatformConfig) {
      shareConfig.appId = ((PlatformRegistry.PlatformConfig) configurable).appId;
    }
  }

  public abstract boolean isInstalled();

  /**
   * The base rule: the params resolve to a media type (0 means nothing to share).
   */
  public boolean isAbleToShare(MediaTypeResolver resolver, Platform platform) {
    return resolver.getMediaType() != 0;
  }

  public abstract boolean share(MediaTypeResolver resolver, ShareListener listener);

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  /**
   * Never null: a missing listener is replaced by one that ignores every call.
   */
  public ShareListener getShareListener(ShareListener listener) {
    return listener != null ? listener : NO_LISTENER;
  }

  public ShareConfig getShareConfig() {
    return shareConfig;
  }

  /**
   * One stateless instance shared by all handlers.
   */
  private static final ShareListener NO_LISTENER = new ShareListener() {
    @Override
    public void onStart(Platform platform) {
    }

    @Override
    public void onSuccess(Platform platform) {
    }

    @Override
    public void onFailure(Platform platform, ShareException error) {
    }

    @Override
    public void onCancel(Platform platform) {
    }
  };
}
