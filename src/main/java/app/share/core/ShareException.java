/*
 * Carries a ShareErrorCode alongside the message. The one-argument constructor takes its message
 * from the code itself.
 */
package app.share.core;

public class ShareException extends Exception {

  public ShareErrorCode error;

  public ShareException(ShareErrorCode error) {
    super(error.getMessage());
    this.error = error;
  }

  public ShareException(ShareErrorCode error, String message) {
    super(message);
    this.error = error;
  }

  public ShareErrorCode getError() {
    return error;
  }
}
