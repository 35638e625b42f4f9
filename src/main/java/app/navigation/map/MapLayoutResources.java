package app.navigation.map;

import com.bratetia.gaj.R;

/**
 * 布局资源ID
 */
public final class MapLayoutResources {
  
  public static final int navDialogLayout;
  
  public static final int mapLayout;
  
  static {
    navDialogLayout = R.layout.map_activity_map;
    mapLayout = R.layout.map_fragment_map;
  }
}
