/*
 * Configures and launches the scan activity for a ScanHost. The setters edit the shared ScanConfig
 * singleton and return this for chaining, and startScan stores the listener statically before it
 * starts DGScanActivity for a result.
 */
package bratetia.scan;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bratetia.library.scan.DGScanActivity;

public final class ScanBuilder {
  public ScanHost host;
  public ScanConfig config;

  public ScanBuilder(ScanHost host) {
    this.host = host;
    // createDefault re-enables every flag on the shared singleton, so a new builder discards
    // settings made through an earlier one.
    config = ScanConfig.createDefault();
  }

  public void scanWithListener(ScanHost.ScanResultListener listener) {
    startScan(0, listener);
  }

  public void startScan(int requestCode, ScanHost.ScanResultListener listener) {
    // The throttle runs first, so a tap within 800 ms of the last accepted tap is dropped
    // silently.
    if (ClickGuard.isFastClick()) {
      return;
    }
    Activity activity = host.getActivity();
    if (activity == null || host == null) {
      return;
    }
    ScanConfig.listener = listener;
    config.scanStarted = true;
    Intent intent = new Intent(activity, DGScanActivity.class);
    Fragment fragment = host.getFragment();
    // While the fragment is still alive it launches the activity, so the result goes to the
    // fragment instead of the activity.
    if (fragment != null) {
      fragment.startActivityForResult(intent, requestCode);
    } else {
      activity.startActivityForResult(intent, requestCode);
    }
  }

  public ScanBuilder setBarCodeEnabled(boolean barCodeEnabled) {
    config.barCodeEnabled = barCodeEnabled;
    return this;
  }

  public ScanBuilder setAlbumEnabled(boolean albumEnabled) {
    config.albumEnabled = albumEnabled;
    return this;
  }

  public ScanBuilder setQRCodeEnabled(boolean qrCodeEnabled) {
    config.qrCodeEnabled = qrCodeEnabled;
    return this;
  }
}
