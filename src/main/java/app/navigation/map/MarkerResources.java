package app.navigation.map;

/**
 * 地图标记图标的资源ID
 */
public final class MarkerResources {
  
  public static final int markerIcon;
  
  static {
    // Fixed resource ID. It must match the app's generated R value.
    markerIcon = 2131165311;
  }
}
