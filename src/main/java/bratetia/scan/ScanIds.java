/*
 * Two layout ids from R held as constants: the scanner view and the close control.
 */
package bratetia.scan;

import com.bratetia.gaj.R;

/**
 * View ids that ScanBindingImpl maps in the scan activity's layout.
 */
public final class ScanIds {
  public static final int zxingViewId = R.id.scan_zxing_view;
  public static final int closeViewId = R.id.scan_close;
}
