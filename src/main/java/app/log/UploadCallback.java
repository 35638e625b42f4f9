/*
 * Passed to Uploader.upload; it declares no methods.
 */
package app.log;

public interface UploadCallback {
}
