/*
 * Receives a batch of log record strings to send, together with a callback.
 */
package app.log;

import java.util.Collection;

public interface Uploader {
    public void upload(Collection<String> records, UploadCallback callback);
}
