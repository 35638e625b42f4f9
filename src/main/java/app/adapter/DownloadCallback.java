package app.adapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Same as retrofit2.Callback, but has progress information
 *
 * @param <T> Successful response body type.
 */
public interface DownloadCallback<T> {
    /** Runs on the callback executor. */
    void onProgress(ProgressCall<T> call,
                    /* current bytes */ long bytesCurrent,
                    /* total bytes */ long bytesTotal,
                    /* if done */ boolean done);
    /** Runs directly on the thread that received the response. */
    void onResponse(ProgressCall<T> call, Response<ResponseBody> response);
    /** Runs on the thread that received the response, before onSuccess. */
    T convert(ProgressCall<T> call, ResponseBody body) throws IOException;
    /** Runs on the callback executor. */
    void onSuccess(ProgressCall<T> call, T object);
    /** Runs on the callback executor. */
    void onFailure(ProgressCall<T> call, Throwable t);
}
