// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose native renderer
// does not run on the JVM. The map's control settings.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    private float logoScale = 1f;

    public void setLogoScale(float logoScale) {
        // Only stored here, unlike the SDK, which rescales the logo drawn on the map.
        this.logoScale = logoScale;
    }

    public float getLogoScale() {
        return logoScale;
    }
}
