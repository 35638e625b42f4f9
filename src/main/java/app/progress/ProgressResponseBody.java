package app.progress;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/***
 *
 * Response body with derive-classes override {@link #onProgress(long, long, boolean)} method to
 * get download progress
 *
 */
public abstract class ProgressResponseBody extends ResponseBody {
    public final ResponseBody delegate;
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody delegate) {
        Objects.requireNonNull(delegate, "delegate==null");
        this.delegate = delegate;
    }

    /**
     * called when the receive progress has changed, it may be called very frequently
     * @param bytesCurrent bytes received
     * @param bytesTotal total bytes to be received
     * @param done if done
     */
    public abstract void onProgress(long bytesCurrent, long bytesTotal, boolean done);

    public final Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            public long totalRead = 0;
            public long length = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The end-of-stream result of -1 adds nothing, so totalRead stays an exact byte
                // count.
                totalRead += bytesRead != -1 ? bytesRead : 0;
                // An unknown length of -1 is queried again on each read.
                if (length == -1) {
                    length = contentLength();
                }
                // done is true only on the read that returns -1, so the final event can repeat the
                // previous total.
                onProgress(totalRead, length, bytesRead == -1);
                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        return this.delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        // Wrapped once and cached, because a second wrap over a partly read stream would restart
        // the count at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(this.delegate.source()));
        }
        return bufferedSource;
    }
}
