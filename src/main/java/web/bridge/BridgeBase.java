/*
 * Lets a bridge list its method names and look each one up by name.
 */
package web.bridge;

public interface BridgeBase {

    String[] getMethodNames();


    BridgeInvoker getMethod(String method);


}
