package app.share.core;

/**
 * Share outcome callbacks, each told which platform it concerns. The handlers and the bridge use
 * them shifted from their names: onCancel = handed to the platform, onStart = shared,
 * onSuccess = cancelled by the user, onFailure = failed.
 */
public interface ShareListener {
  void onStart(Platform platform);

  void onSuccess(Platform platform);

  void onFailure(Platform platform, ShareException error);

  void onCancel(Platform platform);

}
