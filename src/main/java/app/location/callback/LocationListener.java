/*
 * Single-method callback that receives the result of one location request.
 */
package app.location.callback;

import app.location.model.LocationResult;

/**
 * Receives the answer to one location request.
 */
public interface LocationListener {
    void onLocation(LocationResult result);
}
