package bratetia.scan;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bratetia.library.scan.DGScanActivity;

import java.lang.ref.WeakReference;

public final class ScanBuilder {
  public ScanHost host;
  public ScanConfig config;

  public ScanBuilder(ScanHost host) {
    this.host = host;
    config = ScanConfig.createDefault();
  }

  public void scanWithListener(ScanHost.ScanResultListener listener) {
    startScan(0, listener);
  }

  public void startScan(int requestCode, ScanHost.ScanResultListener listener) {
    if (ClickGuard.isFastClick()) {
      return;
    }
    Activity ua = host.getActivity();
    if (ua == null || host == null) {
      return;
    }
    ScanConfig.listener = new WeakReference<>(listener).get();
    config.scanStarted = true;
    Intent i = new Intent(ua, DGScanActivity.class);
    Fragment fragment = host.getFragment();
    if (fragment != null) {
      fragment.startActivityForResult(i, requestCode);
    } else {
      ua.startActivityForResult(i, requestCode);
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
