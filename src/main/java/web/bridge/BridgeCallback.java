package web.bridge;

/**
 * code is the success flag; errno and errmsg carry the result code and its message.
 */
public interface BridgeCallback {
    void respond(boolean code, int errno, String errmsg, Object data);
}
