/*
 * Opens the map screen with a place passed in the key_location extra and checks what the map
 * fragment shows. It then fakes a device fix and an installed navigation app to check the locate
 * button and the navigation route link. The map fragment is looked up by its tag, and its views
 * and map object are read directly.
 */
package com.bratetia.yst.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratetia.yst.model.NavMapEntity;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.init.AppContext;
import app.navigation.map.MapFragment;
import app.ui.dialog.ListDialog;

@RunWith(RobolectricTestRunner.class)
public class DGMapActivityTest {

    /**
     * Feeds one GPS fix through the shadow location manager, then idles the main looper so
     * listeners running there receive it.
     */
    private static void feedFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePlaceLocatesTheDeviceAndNavigatesWithAnInstalledApp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing this package makes its app one of the choices the navigate button offers.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        NavMapEntity place = new NavMapEntity();
        place.latitude = 39.908692;
        place.longitude = 116.397477;
        place.name = "天安门";
        place.address = "北京市东城区";
        // The scale becomes the camera zoom, and the type becomes the route's coord_type, as
        // checked below.
        place.scale = 15;
        place.type = "gcj02";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DGMapActivity.class).putExtra("key_location", place);
        ActivityController<DGMapActivity> controller = Robolectric.buildActivity(DGMapActivity.class, intent).setup();
        DGMapActivity activity = controller.get();
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("dgMap");

        assertEquals("位置信息", ((TextView) activity.binding.navigationBar.findViewById(app.ui.ViewIds.centerTitle)).getText().toString());
        assertEquals("天安门", map.nameView.getText().toString());
        assertEquals("北京市东城区", map.addressView.getText().toString());
        assertEquals(View.VISIBLE, map.addressView.getVisibility());
        LatLng marker = map.tencentMap.getMarkers().get(0).getPosition();
        assertEquals(39.908692, marker.latitude, 0);
        assertEquals(116.397477, marker.longitude, 0);
        assertEquals(39.908692, map.tencentMap.getCameraPosition().target.latitude, 0);
        // The camera starts centred on the place at the given scale, with a marker on the place.
        assertEquals(15f, map.tencentMap.getCameraPosition().zoom, 0);

        // Locate re-centres on the device, also after the map was paused and resumed.
        controller.pause().resume();
        // The fix differs from the place, so when the camera moves to it, that shows locate used
        // the device position.
        feedFix(39.95, 116.30);
        map.locateButton.performClick();
        assertEquals(39.95, map.tencentMap.getCameraPosition().target.latitude, 0);
        assertEquals(116.30, map.tencentMap.getCameraPosition().target.longitude, 0);

        map.navigateButton.performClick();
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        TextView first = null;
        // Takes the first TextView child of the list and skips children of other view types.
        for (int i = 0; i < dialog.itemContainer.getChildCount(); i++) {
            if (dialog.itemContainer.getChildAt(i) instanceof TextView) {
                first = (TextView) dialog.itemContainer.getChildAt(i);
                break;
            }
        }
        assertEquals("百度地图", first.getText().toString());
        first.performClick();
        String route = shadowOf(activity).getNextStartedActivity().getData().toString();
        // Only the start of the link is checked: the destination carries the place name and
        // coordinates, and coord_type comes from the place's type.
        assertTrue(route, route.startsWith("baidumap://map/direction?destination=name:天安门|latlng:39.908692,116.397477&coord_type=gcj02"));
    }
}
