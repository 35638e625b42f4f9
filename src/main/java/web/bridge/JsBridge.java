/*
 * Exposes three methods to page JavaScript through @JavascriptInterface. Each one logs the raw
 * string and forwards it, with the owning BridgeContext, to BridgeRegistry.
 */
package web.bridge;

import android.webkit.JavascriptInterface;

import app.bridge.BridgeRegistry;
import app.util.LogUtils;

public class JsBridge {

    public final BridgeContext host;

    public JsBridge(BridgeContext host) {
        this.host = host;
    }



    /**
     * 调用
     */
    @JavascriptInterface
    public void dgBridgeCall(String data) {
        // WebView calls these methods on its own background thread, so BridgeRegistry receives
        // them off the UI thread.
        LogUtils.logDebug("%s source:%s, method:dgBridgeCall:%s", hashCode(), host.hashCode(),  data);
        BridgeRegistry.callMethod(host, data);
    }


    @JavascriptInterface
    public void dgBridgeNativeEvent(String data) {
        LogUtils.logDebug(":dgBridgeNativeEvent:%s", data);
        BridgeRegistry.dispatchEvent(host, data);
    }


    /**
     * 事件监听
     */
    @JavascriptInterface
    public void dgBridgeSubscribeEvent(String data) {
        LogUtils.logDebug(":dgBridgeSubscribeEvent:%s", data);
        BridgeRegistry.postEvent(host, data);
    }

}
