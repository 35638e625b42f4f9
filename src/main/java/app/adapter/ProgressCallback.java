/*
 * Adapts Retrofit's Callback to DownloadCallback. On a response it first calls onResponse on the
 * receiving thread. For a successful response with a body, it then wraps the body in a
 * DownloadResponseBody and runs convert on that same thread, so reading the body produces progress
 * reports. The converted value or a failure is posted to the call's executor as a runnable, and at
 * most one outcome is posted per response.
 */
package app.adapter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProgressCallback implements Callback<ResponseBody> {
    public final ProgressCallImpl progressCall;
    public final float threshold;
    public final DownloadCallback callback;

    public ProgressCallback(ProgressCallImpl progressCall, float threshold, DownloadCallback callback) {
        this.progressCall = progressCall;
        this.threshold = threshold;
        this.callback = callback;
    }

    public final void notifyResponse(Response<ResponseBody> response) {
        this.callback.onResponse(this.progressCall, response);
    }

    public final void notifyProgress(long bytesCurrent, long bytesTotal, boolean done) {
        this.progressCall.callbackExecutor.execute(new ProgressRunnable(this, bytesCurrent, bytesTotal, done));
    }

    public final void notifyFailure(Throwable throwable) {
        this.progressCall.callbackExecutor.execute(new FailureRunnable(this, throwable));
    }

    public final void notifySuccess(Object object) {
        this.progressCall.callbackExecutor.execute(new SuccessRunnable(this, object));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        this.notifyResponse(response);

        // Set before each post so that a throw from posting is not reported again as a second
        // failure.
        boolean notified = false;
        try {
            // A 404 with a body still takes the HttpException branch, since isSuccessful needs a
            // 2xx code.
            if (response.body() != null && response.isSuccessful()) {
                DownloadResponseBody body = new DownloadResponseBody(this, response.body());
                Object object = this.callback.convert(this.progressCall, body);
                if (object != null) {
                    notified = true;
                    this.notifySuccess(object);
                } else {
                    notified = true;
                    this.notifyFailure(new NullPointerException("callback.convert return null"));
                }
            } else {
                notified = true;
                this.notifyFailure(new HttpException(response));
            }
        } catch (Throwable t) {
            if (!notified) this.notifyFailure(t);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.notifyFailure(t);
    }
}
