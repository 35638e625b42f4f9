/*
 * Generic callback in which T is the type of the converted success body passed to onSuccess.
 */
package app.module.base.http;

/**
 * Result of an HTTP call: the converted body, or a failure code (an HTTP status, or 10005 when the
 * network failed) with a message and what the failure carried (error body text or the exception).
 */
public interface HttpCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String message, Object attachments);
}
