// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose native renderer
// does not run on the JVM. A marker on the map.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.content.Context;

public class Marker {
    private final MarkerOptions options;
    private int infoWindowOffsetX;
    private int infoWindowOffsetY;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    /** The icon's height in pixels; 0 without an icon. */
    public int getHeight(Context context) {
        return options.icon != null ? options.icon.getHeight(context) : 0;
    }

    public void setInfoWindowOffset(int x, int y) {
        infoWindowOffsetX = x;
        // Only stores the offsets, unlike the SDK, which moves the marker's shown info window.
        infoWindowOffsetY = y;
    }

    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }
}
