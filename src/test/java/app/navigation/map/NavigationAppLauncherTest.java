/*
 * Tests NavigationAppLauncher. It finds the installed map apps it recognises, returns them as
 * package and label pairs, and builds a route intent for the chosen one. install() registers a
 * bare PackageInfo with the shadow package manager, which is enough for the launcher to treat the
 * package as installed.
 */
package app.navigation.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationAppLauncherTest {

    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void listsInstalledMapAppsInOrderAndStartsTheChosenOne() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.tencent.map");
        install(app, "com.autonavi.minimap");

        // The list follows the launcher's own order, not install order: the package installed
        // second comes first.
        List<Pair<String, String>> apps = NavigationAppLauncher.getAvailableNavApps(app);
        assertEquals(2, apps.size());
        assertEquals("com.autonavi.minimap", apps.get(0).first);
        assertEquals("高德地图", apps.get(0).second);
        assertEquals("腾讯地图", apps.get(1).second);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // For wgs84 the coordinates go into the route URI as given, and an empty destination name
        // is replaced by a default label.
        NavigationAppLauncher.navigateWithApp(activity, apps.get(0).first, "wgs84", "", 39.9, 116.4);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        assertEquals("amapuri://route/plan/?dlat=39.9&dlon=116.4&dname=目的地&dev=0&t=0", started.getData().toString());

        // A package the launcher does not know starts nothing, so the next started activity is
        // null.
        NavigationAppLauncher.navigateWithApp(activity, "com.example.unknown", "wgs84", "x", 1, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
