/*
 * Opens a native code scanner for a web page and returns what it read. scanCode finds the activity
 * behind the host context, enables album picking, barcodes and QR codes from the page's options,
 * and starts scanning. The scanner's result is posted to the main thread after 150 and then sent
 * as either a user-cancel status or a success map.
 */
package app.bridge.handlers;

import android.text.TextUtils;

import com.bratetia.yst.webcontainer.appfram.params.BridgeScanParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;

import bratetia.scan.ScanBuilder;
import bratetia.scan.ScanHost;
import app.thread.AppExecutors;
import app.util.MapBuilder;
import app.bridge.annotation.BridgeMethod;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;
import bridge.common.ResultCode;
import app.bridge.util.ActivityUtils;

public class ScanBridgeHandler extends BridgeResponder {

    @BridgeMethod
    public void scanCode(BridgeContext host, DGBridgeCall<BridgeScanParam> bridgeCall, BridgeCallback callback) {
        if (validateCallParam(callback, bridgeCall)) {
            return;
        }
        // 参数
        final BridgeScanParam params = bridgeCall.getParam();

        final ScanBuilder builder = ScanHost.of(ActivityUtils.findActivity(host.getContext())).createScanner();
        // Album picking stays enabled unless the page asks for camera only.
        builder.setAlbumEnabled(!params.onlyFromCamera);
        builder.setBarCodeEnabled(params.isBarCodeEnabled());
        builder.setQRCodeEnabled(params.isQRCodeEnabled());
        builder.scanWithListener((scanType, result) -> AppExecutors.postMainDelayed(() -> {
            // isEmpty covers both null and "", so either one is reported as a user cancel.
            if (TextUtils.isEmpty(result)) {
                sendStatus(callback, ResultCode.GD_USER_CANCEL);
            } else {
                // The success payload has two keys, result and scanType.
                final MapBuilder mapBuilder = MapBuilder.create();
                mapBuilder.put("result", result);
                mapBuilder.put("scanType", scanType);
                sendSuccessWithData(callback, mapBuilder.getParams());
            }
        }, 150L));
    }
}
