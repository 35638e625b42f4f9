/*
 * Shows one destination from a parcelled NavMapEntity on a Tencent map, with name and address
 * labels, a marker, the device's location dot, and a button that hands the destination to an
 * installed navigation app. onCreateView looks up the views, reads the entity and obtains the map,
 * builds the location manager and request, binds clicks and registers a LocationSource. Location
 * fixes flow from the manager's listener into the map's callback and into currentLatLng, which the
 * locate button reads. The MapView follows the fragment's lifecycle through forwarded calls.
 */
package app.navigation.map;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.dialog.ListDialog;

import com.bratetia.yst.model.NavMapEntity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

public class MapFragment extends Fragment {

  public static final String TAG = MapFragment.class.getSimpleName();

  public AppCompatActivity  activity;
  public NavMapEntity       entity;
  public MapView            mapView;
  public TencentMap         tencentMap;
  public LatLng             currentLatLng;
  public ImageView          locateButton;
  public ImageView          navigateButton;
  public TencentLocationManager locationManager;
  public TextView nameView;
  public TextView addressView;
  public TencentLocationListener locationListener;
  public TencentLocationRequest locationRequest;
  public LocationSource.OnLocationChangedListener locationChangedListener;
  public List<Pair<String, String>> navAppList;

  /**
   * Stores the entity under "key_bundle", the same key setupMap reads back, so the destination
   * survives re-creation of the fragment by the system.
   */
  public static MapFragment newInstance(NavMapEntity entity) {
    MapFragment fragment = new MapFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("key_bundle", entity);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be an AppCompatActivity, otherwise this cast throws ClassCastException.
    activity = (AppCompatActivity) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The order below matters: setupMap needs nameView and addressView and creates tencentMap,
    // which the next two calls use, and initLocationListeners relies on the manager and request
    // built by initMyLocation.
    View view = inflater.inflate(MapLayoutResources.mapFragmentLayout, null);
    mapView = view.findViewById(ViewIds.mapView);
    locateButton = view.findViewById(ViewIds.locateButton);
    navigateButton = view.findViewById(ViewIds.navigateButton);
    nameView = view.findViewById(ViewIds.nameView);
    addressView = view.findViewById(ViewIds.addressView);
    setupMap();
    initMyLocation();
    bindClickListeners();
    initLocationListeners();
    return view;
  }

  @Override
  public void onDestroy() {
    // mapView is assigned only in onCreateView, so this and the other lifecycle forwards check for
    // null in case the view was never created.
    if (mapView != null) {
      mapView.onDestroy();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    if (mapView != null) {
      mapView.onPause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    if (mapView != null) {
      mapView.onResume();
    }
    super.onResume();
  }

  @Override
  public void onStart() {
    if (mapView != null) {
      mapView.onStart();
    }
    super.onStart();
  }

  @Override
  public void onStop() {
    if (mapView != null) {
      mapView.onStop();
    }
    super.onStop();
  }

  public final void bindClickListeners() {
    // Does nothing until a first accepted fix has set currentLatLng.
    locateButton.setOnClickListener(this::centerOnCurrentLocation);

    // The callback receives the tapped row index, which is also an index into navAppList because
    // showNavAppDialog builds the rows in list order.
    ListDialog.OnItemClickListener onItemClickListener = (dialog, position) -> onNavAppSelected(dialog, position);

    navigateButton.setOnClickListener(v -> showNavAppDialog(onItemClickListener, v));
  }

  public final void initMyLocation() {
    tencentMap.setMyLocationEnabled(true);
    // 初始化定位管理器和请求参数
    locationManager = TencentLocationManager.getInstance(activity);
    // Only built here; activate in the LocationSource passes it to requestLocationUpdates, so this
    // method must run before that source is registered.
    locationRequest = TencentLocationRequest.create()
      .setInterval(3000)
      .setAllowGPS(true);

    // 设置地图myLocationStyle属性
    MyLocationStyle myLocationStyle = new MyLocationStyle()
      .myLocationType(1) //设置定位蓝点的Style
      .fillColor(Color.parseColor("#333883FF")).strokeColor(Color.parseColor("#E63883FF"));
    // 应用定位蓝点样式
    tencentMap.setMyLocationStyle(myLocationStyle);
  }

  public final void initLocationListeners() {
    locationListener = new TencentLocationListener() {

      @Override
      public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Fixes are dropped on error and also before activate has supplied the map's callback; in
        // both cases currentLatLng keeps its previous value.
        if (error == TencentLocation.ERROR_OK && locationChangedListener != null) {
          currentLatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
          // Copies the fix into a platform Location because the map's callback takes that type;
          // the provider string carries over unchanged.
          Location location = new Location(tencentLocation.getProvider());
          // 设置经纬度、精度以及方向
          location.setLatitude(tencentLocation.getLatitude());
          location.setLongitude(tencentLocation.getLongitude());
          location.setAccuracy(tencentLocation.getAccuracy());
          location.setBearing(tencentLocation.getBearing());
          locationChangedListener.onLocationChanged(location);
        }
      }

      // Status changes are ignored.
      @Override
      public void onStatusUpdate(String name, int status, String desc) {

      }
    };
    LocationSource locationSource = new LocationSource() {

      @Override
      public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Keeping the map's callback in a field lets the listener above forward fixes to it;
        // updates are delivered on the main looper, so the listener runs on the UI thread.
        locationChangedListener = onLocationChangedListener;
        locationManager.requestLocationUpdates(locationRequest, locationListener, Looper.getMainLooper());
      }

      @Override
      public void deactivate() {
        // Stops updates; the manager and request stay for the next activate.
        locationManager.removeUpdates(locationListener);
      }
    };
    tencentMap.setLocationSource(locationSource);// 设置定位数据源
  }

  private void centerOnCurrentLocation(View v) {
    if (currentLatLng != null) {
      tencentMap.animateCamera(CameraUpdateFactory.newLatLng(currentLatLng));
    }
  }

  public void setupMap() {
    // Falls back to a new NavMapEntity when there are no arguments or no key; the null check below
    // still covers a key stored with a null value.
    entity = (getArguments() != null && getArguments().containsKey("key_bundle")) ? getArguments().getParcelable("key_bundle") : new NavMapEntity();
    tencentMap = mapView.getMap();
    tencentMap.getUiSettings().setLogoScale(0.1f);
    if (entity != null) {
      // 跳转到指定位置
      LatLng destination = new LatLng(entity.latitude, entity.longitude);
      // Zoom is applied before centring, both without animation, so the map opens on the
      // destination at entity.scale.
      tencentMap.moveCamera(CameraUpdateFactory.zoomTo(entity.scale));
      tencentMap.moveCamera(CameraUpdateFactory.newLatLng(destination));

      nameView.setText(entity.name);
      addressView.setText(entity.address);
      // Hides the address line when the address is null or empty, leaving only the name.
      addressView.setVisibility(TextUtils.isEmpty(entity.address) ? View.GONE : View.VISIBLE);
      // 设置marker图标
      BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(MarkerResources.markerIcon);
      Marker marker = tencentMap.addMarker(new MarkerOptions(destination).icon(bitmap).clockwise(false));
      // Shifts the info window up by half the marker height, e.g. a height of 81 gives 81 / 2 = 40
      // in integer division and an offset of (0, -40).
      marker.setInfoWindowOffset(0, -marker.getHeight(activity) / 2);
    }
  }

  private void showNavAppDialog(ListDialog.OnItemClickListener onItemClickListener, View navigateButton) {
    // The list is cached and re-queried only while null or empty, so once non-empty it stays as
    // first found for this fragment instance.
    if (navAppList == null || navAppList.isEmpty()) {
      navAppList = NavigationAppLauncher.getAvailableNavApps(activity);
    }
    // With no supported app installed, the button does nothing and no dialog appears.
    if (navAppList.isEmpty()) {
      return;
    }
    // Each row shows the pair's label in black, in the same order as navAppList, so the clicked
    // position indexes the list directly.
    String[] items = new String[navAppList.size()];
    String[] colors = new String[navAppList.size()];
    for (int i = 0; i < items.length; i++) {
      items[i] = navAppList.get(i).second;
      colors[i] = "#000000";
    }
    ListDialog listDialog = new ListDialog(activity);
    listDialog.setColoredItems(items, colors, onItemClickListener, LinearLayout.VERTICAL);
    listDialog.show();
  }

  private void onNavAppSelected(DialogInterface dialog, int which) {
    // Dismisses before validation so the dialog closes even when the index is out of range or no
    // entity exists.
    dialog.dismiss();
    if (navAppList == null || navAppList.isEmpty() || navAppList.size() <= which || entity == null) {
      return;
    }
    // entity.type is passed as the coordinate type, which only the Baidu path uses.
    NavigationAppLauncher.navigateWithApp(activity, navAppList.get(which).first, entity.type, entity.name, entity.latitude, entity.longitude);
  }
}
