package web.bridge;

/**
 * errno and errmsg carry the result code and its message.
 */
public interface BridgeCallback {
    void respond(boolean success, int errno, String errmsg, Object data);
}
