/*
 * Throttles download progress: reports reach the ProgressCallback only after enough new bytes have
 * arrived since the last report, or at the end.
 */
package app.adapter;

import app.progress.ProgressResponseBody;

import okhttp3.ResponseBody;

public class DownloadResponseBody extends ProgressResponseBody {
    public final ProgressCallback progressCallback;
    public long lastBytes;

    public DownloadResponseBody(ProgressCallback progressCallback, ResponseBody delegate) {
        super(delegate);
        this.progressCallback = progressCallback;
    }

    @Override
    public void onProgress(long bytesCurrent, long bytesTotal, boolean done) {
        if (this.progressCallback.progressCall.canceled) {
            return;
        }

        float newBytes = bytesCurrent - this.lastBytes;
        // Example: a total of 1,000,000 and a threshold of 0.01 give a report once more than
        // 10,000 bytes arrive after the last one, and the final call always reports.
        if (newBytes > (bytesTotal * this.progressCallback.threshold) || done) {
            this.lastBytes = bytesCurrent;
            this.progressCallback.notifyProgress(bytesCurrent, bytesTotal, done);
        }
    }
}
