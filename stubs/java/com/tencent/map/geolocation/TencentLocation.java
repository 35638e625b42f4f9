// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), whose native location
// engine does not run on the JVM. A fix as the SDK hands it to its listeners.
package com.tencent.map.geolocation;

/**
 * Declares only these getters, whereas the SDK's interface has more, such as getAltitude and
 * getTime.
 */
public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_UNKNOWN = 404;

    String getProvider();

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    float getBearing();

    float getSpeed();
}
