/*
 * Detects which of three map apps are installed and starts route planning to a destination in the
 * chosen one through that app's URI scheme. getAvailableNavApps returns (package, label) pairs
 * that callers show to the user, and navigateWithApp maps a selected package name back to the
 * matching launcher. Each launcher catches ActivityNotFoundException, so a missing handler results
 * in no action and no error for the caller.
 */
package app.navigation.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class NavigationAppLauncher {

  public static void launchBaiduMap(Context context, String name, String coordType, double latitude, double longitude) {
    Intent intent = new Intent();
    // Substitutes a default name when none is given. Coordinates go through %s, so latitude 39.9
    // and longitude 116.4 appear as latlng:39.9,116.4.
    name = TextUtils.isEmpty(name) ? "目的地" : name;
    try {
      intent.setData(Uri.parse(String.format("baidumap://map/direction?destination=name:%s|latlng:%s,%s&coord_type=%s&mode=driving&src=%s", name, latitude, longitude, coordType, "com.example.navapp")));
      context.startActivity(intent); //启动调用
    } catch (ActivityNotFoundException e) {
    }
  }

  public static void launchAmap(Context context, String name, double latitude, double longitude) {
    String destName = TextUtils.isEmpty(name) ? "目的地" : name;
    try {
      Uri uri = Uri.parse(String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=%s&dev=0&t=0", latitude, longitude, destName));
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      // Restricting the intent to this package means only that app can resolve it.
      intent.setPackage("com.autonavi.minimap");
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
    }
  }

  /**
   * 获取已安装的导航应用列表
   * @return 导航应用包名与名称的列表
   * @param context
   */
  public static List<Pair<String, String>> getAvailableNavApps(Context context) {
    List<Pair<String, String>> availableApps = new ArrayList<>();
    // Checks run in a fixed order, so the returned list, and any dialog built from it, keeps this
    // sequence while skipping apps that are missing.
    if (isPackageInstalled(context, "com.baidu.BaiduMap")) {
      availableApps.add(new Pair<>("com.baidu.BaiduMap", "百度地图"));
    }
    if (isPackageInstalled(context, "com.autonavi.minimap")) {
      availableApps.add(new Pair<>("com.autonavi.minimap", "高德地图"));
    }
    if (isPackageInstalled(context, "com.tencent.map")) {
      availableApps.add(new Pair<>("com.tencent.map", "腾讯地图"));
    }
    return availableApps;
  }

  public static boolean isPackageInstalled(Context context, String packageName) {
    PackageInfo info;
    try {
      // getPackageInfo throws NameNotFoundException for a package that is not installed, which
      // becomes a false result here.
      info = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      info = null;
      e.printStackTrace();
    }
    return info != null;
  }

  public static void navigateWithApp(Context context, String packageName, String coordType, String name, double latitude, double longitude) {
    // Null or empty names return early; any package other than the three below falls through the
    // switch and nothing is launched.
    if (TextUtils.isEmpty(packageName)) {
      return;
    }
    switch (packageName) {
      case "com.baidu.BaiduMap": // 百度地图
        launchBaiduMap(context, name, coordType, latitude, longitude);
        break;
      case "com.autonavi.minimap": // 高德地图
        launchAmap(context, name, latitude, longitude);
        break;
      case "com.tencent.map": // 腾讯地图
        launchTencentMap(context, name, latitude, longitude);
        break;
    }
  }

  public static void launchTencentMap(Context context, String name, double latitude, double longitude) {
    String referer = "YOUR_TENCENT_MAP_KEY";
    Intent intent = new Intent();
    try {
      // Routes from the device's current position, given as fromcoord=CurrentLocation, to the
      // destination coordinates.
      intent.setData(Uri.parse(String.format("qqmap://map/routeplan?fromcoord=CurrentLocation&to=%s&tocoord=%s,%s&referer=%s", name, latitude, longitude, referer)));
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
    }
  }
}
