/*
 * Plain mutable holder whose unset fields stay 0, false or null, so latLng is null unless a
 * provider sets it.
 */
package app.location.model;

/**
 * The answer to a location request: errorCode 0 with the position, speed (m/s) and accuracy (m),
 * or another code with the error text.
 */
public class LocationResult {
    public int errorCode;
    public String errorMessage;
    public GeoPoint latLng;
    public float speed;
    public float accuracy;
}
