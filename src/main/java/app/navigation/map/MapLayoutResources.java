package app.navigation.map;

/**
 * 布局资源ID
 */
public final class MapLayoutResources {
  
  public static final int navDialogLayout;
  
  public static final int mapLayout;
  
  static {
    // Fixed resource IDs. They must match the app's generated R values.
    navDialogLayout = 2131427380;
    mapLayout = 2131427381;
  }
}
