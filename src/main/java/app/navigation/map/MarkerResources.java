/*
 * Holds the drawable resource ID used as the destination marker icon.
 */
package app.navigation.map;

import com.bratetia.gaj.R;

/**
 * 地图标记图标的资源ID
 */
public final class MarkerResources {
  
  public static final int markerIcon;
  
  static {
    markerIcon = R.drawable.map_marker;
  }
}
