/*
 * Contract for serving a BridgeRequest either synchronously, returning a DGBridgeResponse, or
 * asynchronously through an HttpCallback.
 */
package app.bridge.api;

import com.bratetia.yst.webcontainer.appfram.network.DGBridgeResponse;

import app.module.base.http.HttpCallback;
import app.sdk.web.bridge.handlers.network.BridgeRequest;

public interface BridgeHandler {

    DGBridgeResponse handleSync(BridgeRequest request);

    void handleAsync(BridgeRequest request, HttpCallback<DGBridgeResponse> callback);
}
