/*
 * Moves one progress report onto the callback executor. The counts are fixed at construction, so
 * each run passes the values from the moment the report was made, along with the owning call.
 */
package app.adapter;

public class ProgressRunnable implements Runnable {
    public final ProgressCallback progressCallback;
    public final long bytesCurrent;
    public final long bytesTotal;
    public final boolean done;

    public ProgressRunnable(ProgressCallback progressCallback, long bytesCurrent, long bytesTotal, boolean done) {
        this.progressCallback = progressCallback;
        this.bytesCurrent = bytesCurrent;
        this.bytesTotal = bytesTotal;
        this.done = done;
    }

    @Override
    public void run() {
        this.progressCallback.callback.onProgress(this.progressCallback.progressCall, this.bytesCurrent, this.bytesTotal, this.done);
    }
}
