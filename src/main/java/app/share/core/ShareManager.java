/*
 * Process-wide entry point that runs a share on a background task and forwards activity results to
 * PlatformManager. The activity is held only weakly and checked twice, once before scheduling and
 * again when the task runs, so a finishing activity is never passed on.
 */
package app.share.core;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

import app.image.source.ImageFetcher;
import app.share.platform.PlatformHandler;
import app.share.platform.PlatformManager;

public class ShareManager {
  /**
   * The instance is created when Holder is first initialized, which the JVM does once, on first
   * access.
   */
  public static class Holder {
    public static ShareManager instance = new ShareManager();
  }

  public ShareManager() {
    // The image fetcher is created with the singleton and shared by every share.
    pipeline = new UrlImageFetcher();
  }

  public static ShareManager getInstance() {
    return Holder.instance;
  }

  public void share(final Activity act, final ShareBuilder builder, final ShareListener shareListener) {

    final WeakReference<Activity> activityRef = new WeakReference<Activity>(act);
    if (activityRef.get() != null
        && !activityRef.get().isFinishing()
    ) {
      new ShareThreads.DialogBackgroundTask<Void>(activityRef.get()) {
        @Override
        public Void doInBackground() {

          // The activity may have finished or been collected between scheduling and running, so
          // the check is repeated here.
          if (activityRef.get() != null
              && !activityRef.get().isFinishing()
          ) {
            PlatformManager.getInstance()
                .share(activityRef.get(), builder, shareListener);
          }
          return null;
        }
      }.execute();
    }

  }



  public PlatformHandler getHandler(Platform platform) {
    return PlatformManager.getInstance().getHandler(platform);
  }

  public ImageFetcher getPipeline() {
    return pipeline;
  }

  public ImageFetcher pipeline;

  /**
   * Hands activity results to PlatformManager so platform handlers can complete their flows.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    PlatformManager.getInstance().handleActivityResult(requestCode, resultCode, data);
  }
}
