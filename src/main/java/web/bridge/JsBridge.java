package web.bridge;

import android.webkit.JavascriptInterface;

import app.bridge.BridgeRegistry;
import app.sdk.core.bridge.log.Logger;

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
        // Logs both hash codes to tell bridge and host instances apart.
        Logger.log("%s source:%s, method:dgBridgeCall:%s", hashCode(), host.hashCode(),  data);
        // The raw JSON string is passed on unparsed, together with this host.
        BridgeRegistry.callMethod(host, data);
    }


    @JavascriptInterface
    public void dgBridgeNativeEvent(String data) {
        Logger.log(":dgBridgeNativeEvent:%s", data);
        BridgeRegistry.dispatchEvent(host, data);
    }


    /**
     * 事件监听
     */
    @JavascriptInterface
    public void dgBridgeSubscribeEvent(String data) {
        Logger.log(":dgBridgeSubscribeEvent:%s", data);
        BridgeRegistry.postEvent(host, data);
    }

}
