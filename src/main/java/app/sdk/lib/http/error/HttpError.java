/*
 * An Exception that carries an int code beside its message; the message is also kept in a public
 * field, equal to getMessage().
 */
package app.sdk.lib.http.error;

/**
 * A failed HTTP call that carries the code and message to report.
 */
public class HttpError extends Exception {
    public final int code;
    public final String message;

    public HttpError(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
