// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), whose native location
// engine does not run on the JVM. Fixes come from Android's LocationManager (the GPS and network
// providers), so a run can feed one there; their coordinates are handed on as given.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Context appContext;
    private final LocationManager deviceManager;
    private final Map<TencentLocationListener, LocationListener> registered = new HashMap<>();

    private TencentLocationManager(Context context) {
        appContext = context.getApplicationContext();
        deviceManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        // One per application (a test run starts a new one each time).
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    /** 0 when updates were started; 1 when no provider is enabled or permission is missing. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return register(request, listener, looper, false);
    }

    /** One fresh fix. When none can be asked for, the listener hears the error instead. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        int code = register(request, listener, looper, true);
        if (code != 0) {
            new Handler(looper).post(() -> listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "location unavailable"));
        }
        return code;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener deviceListener = registered.remove(listener);
        if (deviceListener != null) {
            deviceManager.removeUpdates(deviceListener);
        }
    }

    private int register(TencentLocationRequest request, TencentLocationListener listener, Looper looper, boolean once) {
        removeUpdates(listener);
        LocationListener deviceListener = location -> {
            if (once) {
                removeUpdates(listener);
            }
            // Every fix is reported with ERROR_OK and the reason "OK"; the SDK can also pass error
            // codes such as ERROR_NETWORK here, which this stub never does.
            listener.onLocationChanged(new DeviceLocation(location), TencentLocation.ERROR_OK, "OK");
        };
        boolean started = false;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if ((request.isAllowGPS() || !LocationManager.GPS_PROVIDER.equals(provider))
                        && deviceManager.isProviderEnabled(provider)) {
                    deviceManager.requestLocationUpdates(provider, request.getInterval(), 0, deviceListener, looper);
                    started = true;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            started = false;
        }
        if (!started) {
            deviceManager.removeUpdates(deviceListener);
            return 1;
        }
        registered.put(listener, deviceListener);
        return 0;
    }

    private static final class DeviceLocation implements TencentLocation {
        private final Location location;

        DeviceLocation(Location location) {
            this.location = location;
        }

        @Override
        public String getProvider() {
            return location.getProvider();
        }

        @Override
        public double getLatitude() {
            // These are the provider's raw coordinates, while the SDK reports GCJ-02 by default,
            // so positions in China differ from what the SDK would give.
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public float getBearing() {
            return location.getBearing();
        }

        @Override
        public float getSpeed() {
            return location.getSpeed();
        }
    }
}
