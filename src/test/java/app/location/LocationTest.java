/*
 * Tests LocationManager against Robolectric's shadow of the system location service. One-shot
 * requests are answered from a single simulated fix, each in the coordinate type it asked for, and
 * requests with no enabled provider get an error. setUp initialises the singleton before each test
 * and keeps the shadow so fixes can be injected. results collects every callback in arrival order.
 * Gcj02Point's conversion is also checked on its own: a point inside China moves, and one outside
 * comes back unchanged.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import app.location.coord.Gcj02Point;
import app.location.model.LocationRequest;
import app.location.model.LocationResult;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private ShadowLocationManager device;
    private final List<LocationResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        device = shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        LocationManager.getInstance().init(app);
    }

    private void request(String coordType) {
        // A once-only request is answered a single time and then dropped, which the repeated fix
        // in the second test relies on.
        LocationRequest request = new LocationRequest.Builder().setOnceOnly(true).setCoordType(coordType).build();
        LocationManager.getInstance().requestLocation(request, results::add);
    }

    @Test
    public void gcj02ConvertsToWgs84InsideChinaOnly() {
        Gcj02Point beijing = new Gcj02Point(39.91334545536069, 116.38404722455657).toWgs84();
        // A 2e-5 degree tolerance absorbs rounding in the conversion; the point outside China uses
        // a tolerance of 0 because it must come back unchanged.
        assertEquals(39.911954, beijing.latitude, 2e-5);
        assertEquals(116.377817, beijing.longitude, 2e-5);
        Gcj02Point paris = new Gcj02Point(48.8566, 2.3522).toWgs84();
        assertEquals(48.8566, paris.latitude, 0);
        assertEquals(2.3522, paris.longitude, 0);
    }

    @Test
    public void oneFixFedToTheDeviceAnswersEachRequestInItsCoordinateType() {
        // Both requests wait on the same fix. The gcj02 answer carries the fix coordinates
        // unchanged (within 1e-9). The wgs84 answer carries them converted, matching the value in
        // the conversion test.
        request("gcj02");
        request("wgs84");
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91334545536069);
        fix.setLongitude(116.38404722455657);
        fix.setSpeed(1.5f);
        fix.setAccuracy(12f);
        device.simulateLocation(fix);
        // Answers are delivered through the main looper, so results stays empty until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, results.size());
        LocationResult gcj = results.get(0);
        assertEquals(0, gcj.errorCode);
        assertEquals(39.91334545536069, gcj.latLng.latitude, 1e-9);
        assertEquals(116.38404722455657, gcj.latLng.longitude, 1e-9);
        assertEquals(1.5f, gcj.speed, 0);
        assertEquals(12f, gcj.accuracy, 0);
        assertEquals(39.911954, results.get(1).latLng.latitude, 2e-5);

        // A single fix: the next one reaches no one.
        device.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
    }

    @Test
    public void noEnabledProviderAnswersAnError() {
        // With both providers off, the one request is answered with a non-zero error code, no
        // coordinates and the fixed message checked below.
        device.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        device.setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        request("wgs84");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertNotEquals(0, results.get(0).errorCode);
        assertNull(results.get(0).latLng);
        assertEquals("location unavailable", results.get(0).errorMessage);
    }
}
