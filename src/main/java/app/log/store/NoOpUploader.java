/*
 * Uploader that accepts each batch and does nothing with it or the callback.
 */
package app.log.store;

import app.log.UploadCallback;
import app.log.Uploader;

import java.util.Collection;

public class NoOpUploader implements Uploader {
    @Override
    public void upload(Collection<String> records, UploadCallback callback) {

    }
}
