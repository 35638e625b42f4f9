/*
 * Keeps one shared instance that stores an Android Context and a LocationProvider, and passes each
 * location request straight to that provider. init or initWithProvider must run first: provider
 * starts null, and init installs the Tencent-backed provider and calls its init with the stored
 * context.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;

import app.location.callback.LocationListener;
import app.location.client.LocationProvider;
import app.location.model.LocationRequest;

@SuppressLint("StaticFieldLeak")
public class LocationManager {

    public Context appContext;
    public LocationProvider provider;

    public LocationManager() {

    }

    public static LocationManager getInstance() {
        return LocationManager.SingletonHolder.instance;
    }

    public Context getContext() {
        return appContext;
    }

    public void init(Context context){
        initWithProvider(context,new TencentLocationProvider());
    }

    public void initWithProvider(Context context, LocationProvider provider){
        this.appContext = context;
        this.provider = provider;
        this.provider.init(this.appContext);
    }

    public void requestLocation(LocationRequest request, LocationListener listener){
        provider.requestLocation(request, listener);
    }

    /**
     * The shared instance is created when this holder class first loads, normally on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        public static LocationManager instance = new LocationManager();
    }
}
