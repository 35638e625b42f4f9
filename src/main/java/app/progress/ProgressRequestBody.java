/*
 * Tracks upload progress: writeTo routes the delegate's bytes through a counting sink, and each
 * write reports the running total and content length to the subclass's onProgress.
 */
package app.progress;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class ProgressRequestBody extends RequestBody {
    public final RequestBody delegate;

    public ProgressRequestBody(RequestBody delegate) {
        Objects.requireNonNull(delegate, "delegate==null");
        this.delegate = delegate;
    }

    /**
     * called when the send progress has changed, it may be called very frequently
     * @param bytesCurrent bytes sent
     * @param bytesTotal total bytes to be sent
     * @param done if done
     */
    public abstract void onProgress(long bytesCurrent, long bytesTotal, boolean done);

    public final Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            public long written = 0;
            public long length = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Looked up on the first write and kept; -1, meaning unknown, is looked up again
                // on each write.
                if (length == -1) {
                    length = contentLength();
                }

                // With a length of 300 and writes of 100 bytes, reports are 100, 200, then 300
                // with done true; with an unknown length, done stays false.
                onProgress(written, length, written == length);
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return this.delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        this.delegate.writeTo(bufferedSink);
        // Flushing pushes the buffer's last bytes through the counting sink, so the final report
        // reaches the total.
        bufferedSink.flush();
    }
}
