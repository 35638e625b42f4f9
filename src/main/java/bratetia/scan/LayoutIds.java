/*
 * Layout ids for the scan screens; only the activity layout is read from R, and the others are
 * fixed integer literals.
 */
package bratetia.scan;

import com.bratetia.gaj.R;

public final class LayoutIds {
  public static final int layoutScanActivity = R.layout.scan_activity_scan;
  public static final int layoutScanFragment = 2131427415;
  public static final int layoutScanItem = 2131427417;
  public static final int layoutScanOverlay = 2131427418;
}
