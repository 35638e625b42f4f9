/*
 * Holds layout resource IDs, assigned once in a static block, for the map screens.
 */
package app.navigation.map;

import com.bratetia.gaj.R;

/**
 * 布局资源ID
 */
public final class MapLayoutResources {
  
  public static final int mapActivityLayout;
  
  public static final int mapFragmentLayout;
  
  static {
    mapActivityLayout = R.layout.map_activity_map;
    mapFragmentLayout = R.layout.map_fragment_map;
  }
}
