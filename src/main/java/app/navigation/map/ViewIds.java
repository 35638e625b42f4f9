/*
 * Holds the map screen's view ids in static finals assigned in a static block. Because they are
 * not constant expressions, switch case labels cannot use them.
 */
package app.navigation.map;

import com.bratetia.gaj.R;

/**
 * View ids of the map screen's layouts (the navigation layout and the map fragment).
 */
public final class ViewIds {
  public static final int navigationBar;
  public static final int contentLayout;
  public static final int mapContainer;
  public static final int mapView;
  public static final int locateButton;
  public static final int navigateButton;
  public static final int nameView;
  public static final int addressView;

  static {
    navigationBar = R.id.map_navigation_bar;
    // contentLayout and mapContainer hold the same id, so a lookup with either finds the same
    // view.
    contentLayout = R.id.map_container;
    // The fragment goes into the navigation layout's content frame.
    mapContainer = R.id.map_container;
    mapView = R.id.map_view;
    locateButton = R.id.map_locate_button;
    navigateButton = R.id.map_navigate_button;
    nameView = R.id.map_name;
    addressView = R.id.map_address;
  }
}
