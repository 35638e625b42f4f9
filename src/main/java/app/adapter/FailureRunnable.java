/*
 * Carries a failure to the callback executor, where run hands the stored throwable and the owning
 * call to the user's onFailure.
 */
package app.adapter;

public class FailureRunnable implements Runnable {
    public final ProgressCallback progressCallback;
    public final Throwable throwable;

    public FailureRunnable(ProgressCallback progressCallback, Throwable throwable) {
        this.progressCallback = progressCallback;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        this.progressCallback.callback.onFailure(this.progressCallback.progressCall, this.throwable);
    }
}
