/*
 * Gives web pages the device's current position and a way to show a place on a map screen.
 * getLocation asks for fine and coarse location permission, then requests one fix from
 * LocationManager in the coordinate type the page names and answers with latitude, longitude,
 * speed and accuracy. openLocation copies the page's place into a NavMapEntity and starts the map
 * activity by class name.
 */
package app.bridge.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.bratetia.yst.model.NavMapEntity;
import com.bratetia.yst.webcontainer.appfram.params.BridgeLocationParam;
import com.bratetia.yst.webcontainer.common.DGBridgeCall;

import app.intent.BundleBuilder;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import app.util.MapBuilder;
import app.location.LocationManager;
import app.location.model.LocationRequest;
import app.bridge.annotation.BridgeMethod;
import bridge.common.ResultCode;
import web.bridge.BridgeCallback;
import web.bridge.BridgeContext;
import web.bridge.BridgeResponder;
import app.route.Router;

public class LocationBridge extends BridgeResponder {

    @BridgeMethod(uiThread = true)
    public void getLocation(BridgeContext bridgeContext, DGBridgeCall<BridgeLocationParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }

        BridgeLocationParam param = call.getParam();
        // Both permissions are asked for together; granting runs the fix, denial answers
        // GD_PERMISSION_DENIED, and nothing is asked until start() below.
        PermissionRequest request = AndPermission.with(bridgeContext.getContext()).runtime().permission(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        request.onGranted(permissions -> {
            LocationRequest.Builder builder = new LocationRequest.Builder();
            // A single fix is requested, in the coordinate type the page passed as param.type.
            builder.setOnceOnly(true);
            builder.setCoordType(param.type);
            LocationRequest locationRequest = builder.build();
            LocationManager.getInstance().requestLocation(locationRequest, result -> {
                // A null result, a null latLng or a non-zero errorCode all count as failure; the
                // message is the result's errorMessage, or null when there is no result.
                if (result == null || result.latLng == null || result.errorCode != 0) {
                    sendStatusWithMessage(callback, ResultCode.GD_INNER_ERROR, result == null ? null : result.errorMessage);
                } else {
                    MapBuilder locMapBuilder = MapBuilder.create();
                    locMapBuilder.put("latitude", result.latLng.latitude);
                    locMapBuilder.put("longitude", result.latLng.longitude);
                    locMapBuilder.put("speed", result.speed);
                    locMapBuilder.put("accuracy", result.accuracy);
                    sendSuccessWithData(callback, locMapBuilder.getParams());
                }
            });
        });
        request.onDenied(permissions -> sendStatusWithMessage(callback, ResultCode.GD_PERMISSION_DENIED, "定位授权失败"));
        request.start();
    }

    @BridgeMethod(uiThread = true)
    public void openLocation(BridgeContext bridgeContext, DGBridgeCall<BridgeLocationParam> call, BridgeCallback callback) {
        if (validateCallParam(callback, call)) {
            return;
        }

        BridgeLocationParam param = call.getParam();
        NavMapEntity locationEntity = new NavMapEntity();
        // Type is copied only when non-empty, so an empty or missing type leaves the entity's type
        // as constructed.
        if (param != null) {
            locationEntity.address = param.address;
            locationEntity.latitude = param.latitude;
            locationEntity.longitude = param.longitude;
            locationEntity.scale = param.scale;
            locationEntity.name = param.name;
            if (!TextUtils.isEmpty(param.type)) {
                locationEntity.type = param.type;
            }
        }
        Context context = bridgeContext.getContext();
        BundleBuilder bundle = BundleBuilder.create();
        bundle.putParcelable("key_location", locationEntity);
        // The map screen gets the entity under key_location, and success is sent as soon as it is
        // launched, not when the user leaves the map.
        Router.openActivityByName(context, "com.bratetia.yst.map.DGMapActivity", bundle.getBundle());
        sendSuccess(callback);
    }

}
