package app.adapter;

/**
 * A call that also has progress information during download
 *
 * @param <T> Successful response body type.
 */
public interface ProgressCall<T> extends Cloneable {
    /**
     * Request to callback when response is coming.
     */
    void enqueue(DownloadCallback<T> callback);
}
