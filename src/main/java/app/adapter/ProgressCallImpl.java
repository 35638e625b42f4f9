/*
 * Binds a Retrofit call to the executor on which progress, success and failure callbacks run.
 */
package app.adapter;

import java.util.Objects;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import retrofit2.Call;

public final class ProgressCallImpl<T> implements ProgressCall<T> {
    public final Executor callbackExecutor;
    public final Call<ResponseBody> delegate;
    /**
     * Read from the network thread by DownloadResponseBody; once true, progress reports stop.
     */
    public volatile boolean canceled;

    public ProgressCallImpl(Executor callbackExecutor, Call<ResponseBody> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public ProgressCall<T> clone() {
        // A clone shares the executor but gets a fresh delegate call and starts uncanceled.
        return new ProgressCallImpl<>(callbackExecutor, delegate.clone());
    }

    public void enqueueThrottled(float threshold, DownloadCallback<T> callback) {
        Objects.requireNonNull(callback, "callback==null");
        // Wraps the user callback so that Retrofit's response drives conversion and progress.
        this.delegate.enqueue(new ProgressCallback(this, threshold, callback));
    }

    @Override
    public void enqueue(DownloadCallback<T> callback) {
        // 1% threshold default
        this.enqueueThrottled(1f / 100, callback);
    }
}
