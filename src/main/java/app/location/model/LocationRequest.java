/*
 * Mutable request filled through a Builder that writes into a single instance. build returns that
 * same instance every time, so setters called afterwards also change requests already built.
 */
package app.location.model;

/**
 * One location request. coordType holds the coordinate type the answer is wanted in ("wgs84" or
 * "gcj02"); interval is the update interval in ms.
 */
public class LocationRequest {
    /**
     * The Builder has no setter for this field, so requests built with it keep 0.
     */
    public long interval;
    public boolean onceOnly;
    public String coordType;

    public static class Builder {
        private final LocationRequest request = new LocationRequest();

        public Builder setOnceOnly(boolean onceOnly) {
            request.onceOnly = onceOnly;
            return this;
        }

        public Builder setCoordType(String coordType) {
            request.coordType = coordType;
            return this;
        }

        public LocationRequest build() {
            return request;
        }
    }
}
