/*
 * Serves single location fixes from the Tencent location SDK and turns each reply into a
 * LocationResult for the caller's listener. The SDK manager is built lazily on the first request,
 * from the context held by the shared LocationManager, so that context must be set beforehand.
 * Each request asks for one fresh fix with indoor mode and GPS enabled, and the reply arrives on
 * the main thread.
 */
package app.location;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import app.location.callback.LocationListener;
import app.location.client.LocationProvider;
import app.location.coord.Gcj02Point;
import app.location.model.GeoPoint;
import app.location.model.LocationRequest;
import app.location.model.LocationResult;

public class TencentLocationProvider implements LocationProvider {

    public TencentLocationManager locationManager;
    public TencentLocationProvider(){
    }

    /**
     * Does nothing; setup is deferred to the first requestLocation.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void requestLocation(final LocationRequest request, final LocationListener listener) {
        if (locationManager == null){
            locationManager = TencentLocationManager.getInstance(LocationManager.getInstance().getContext());
        }
        TencentLocationRequest tencentRequest = TencentLocationRequest.create().setInterval(request.interval)
                .setIndoorLocationMode(true) // 是否使用室内定位
                .setAllowGPS(true); // 是否允许使用 GPS
        // Asks for one fresh fix rather than continuous updates, and passing the main Looper makes
        // the callback run on the UI thread.
        locationManager.requestSingleFreshLocation(tencentRequest,new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
                if (listener == null){
                    return;
                }

                LocationResult result = new LocationResult();
                // Any SDK error code other than ERROR_OK collapses to 1, so callers can only tell
                // success (0) from failure; the SDK reason string is still passed through.
                if (error == TencentLocation.ERROR_OK){
                    result.errorCode = 0;
                }else{
                    result.errorCode = 1;
                }

                result.errorMessage = reason;
                // Position and speed are filled only when a location is returned; otherwise the
                // result carries only errorCode and errorMessage.
                if (tencentLocation != null){
                    Gcj02Point gcj02Point = new Gcj02Point(tencentLocation.getLatitude(),tencentLocation.getLongitude());
                    // Coordinates stay GCJ-02 unless request.coordType is exactly "wgs84"
                    // (case-sensitive; null also keeps GCJ-02).
                    if (TextUtils.equals("wgs84",request.coordType)){
                        gcj02Point = gcj02Point.toWgs84();
                    }
                    result.latLng = new GeoPoint(gcj02Point);
                    result.speed = tencentLocation.getSpeed();
                    result.accuracy = tencentLocation.getAccuracy();

                }
                // The listener is called once per callback, on failure too.
                listener.onLocation(result);
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {

            }
        }, Looper.getMainLooper());
    }

}
