/*
 * Provider contract: init takes the Context a provider needs, and requestLocation answers through
 * the given listener.
 */
package app.location.client;

import android.content.Context;

import app.location.callback.LocationListener;
import app.location.model.LocationRequest;

/**
 * A source of device fixes that LocationManager hands requests to.
 */
public interface LocationProvider {
    void init(Context context);

    void requestLocation(LocationRequest request, LocationListener listener);
}
