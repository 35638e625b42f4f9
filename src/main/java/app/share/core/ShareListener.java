/*
 * Callbacks for one share attempt, each told which platform it concerns.
 */
package app.share.core;

public interface ShareListener {
  void onStart(Platform platform);

  void onSuccess(Platform platform);

  void onFailure(Platform platform, ShareException error);

  void onCancel(Platform platform);

}
