/*
 * Collects a target platform, media and text, then hands itself to ShareManager on send. The
 * setters return this for chaining. setPlatform must be called before send, or the call does
 * nothing.
 */
package app.share.core;

import android.app.Activity;

import app.media.MediaTypeResolver;
import app.media.ShareMedia;

public class ShareBuilder {

  public final MediaTypeResolver params = new MediaTypeResolver();
  public Activity activity;

  public ShareBuilder(Activity activity) {
    this.activity = activity;
  }

  public static ShareBuilder of(Activity activity) {
    return new ShareBuilder(activity);
  }

  public MediaTypeResolver getParams() {
    return params;
  }

  public Platform getPlatform() {
    return platform;
  }

  public Platform platform = null;

  public ShareBuilder setListener(ShareListener listener) {
    this.listener = listener;
    return this;
  }

  public ShareListener listener = null;

  /**
   * A missing platform returns silently with no callback. A media type of 0 is reported through
   * onFailure as ShareFailed and goes no further.
   */
  public void send() {
    if (this.platform == null) {
      return;
    }
    if (this.params.getMediaType() == 0) {
      if (listener != null) {
        listener.onFailure(platform, new ShareException(
            ShareErrorCode.ShareFailed, "参数错误"));
      }
      return;
    }
    ShareManager.getInstance().share(activity, this, listener);
  }

  /**
   * Sets the listener first, so it also receives the early failure from send.
   */
  public void sendWithListener(ShareListener shareListener) {
    setListener(shareListener);
    send();
  }

  public ShareBuilder setPlatform(Platform platform) {
    this.platform = platform;
    return this;
  }

  public ShareBuilder setMedia(ShareMedia shareMedia) {
    this.params.media = shareMedia;
    return this;
  }

  public ShareBuilder setText(String text) {
    this.params.text = text;
    return this;
  }
}
