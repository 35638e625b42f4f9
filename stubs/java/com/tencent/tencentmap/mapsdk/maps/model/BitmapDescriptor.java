// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose native renderer
// does not run on the JVM. A marker icon, kept as the drawable resource it comes from.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    int getHeight(Context context) {
        Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
        return drawable.getIntrinsicHeight();
    }
}
