/*
 * Delivers the converted body to the user's onSuccess on the callback executor, passing the owning
 * call with it.
 */
package app.adapter;

public class SuccessRunnable implements Runnable {
    public final ProgressCallback progressCallback;
    public final Object object;

    public SuccessRunnable(ProgressCallback progressCallback, Object object) {
        this.progressCallback = progressCallback;
        this.object = object;
    }

    @Override
    public void run() {
        this.progressCallback.callback.onSuccess(this.progressCallback.progressCall, this.object);
    }
}
