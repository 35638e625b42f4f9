/*
 * Copies the two coordinates out of a Gcj02Point and keeps no reference to the source point.
 */
package app.location.model;

import app.location.coord.Gcj02Point;

/**
 * A latitude/longitude pair as answered to callers.
 */
public class GeoPoint {
    public final double latitude;
    public final double longitude;

    public GeoPoint(Gcj02Point point) {
        this.latitude = point.latitude;
        this.longitude = point.longitude;
    }
}
