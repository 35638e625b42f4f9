// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose native renderer
// does not run on the JVM. How the device's own location is drawn.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MyLocationStyle {
    private int myLocationType;
    private int fillColor;
    private int strokeColor;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle fillColor(int color) {
        // Only stored and never read in this stub, unlike the SDK, which draws the location's
        // circle with this colour.
        fillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
