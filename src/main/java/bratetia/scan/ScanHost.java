/*
 * Keeps the activity that starts a scan, and an optional fragment, in weak references, so a
 * pending scan doesn't keep them alive. The getters return null once these are collected, and
 * createScanner passes this host to a new ScanBuilder.
 */
package bratetia.scan;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class ScanHost {
  public final WeakReference<Activity> activityRef;

  public final WeakReference<Fragment> fragmentRef;

  public ScanHost(Activity activity) {
    this(activity, null);
  }

  public ScanHost(Activity activity, Fragment fragment) {
    activityRef = new WeakReference<>(activity);
    fragmentRef = new WeakReference<>(fragment);
  }

  public static ScanHost of(Activity activity) {
    return new ScanHost(activity);
  }

  public Activity getActivity() {
    return activityRef.get();
  }

  public Fragment getFragment() {
    // Null when no fragment was given or the fragment has been collected.
    return fragmentRef != null ? fragmentRef.get() : null;
  }

  public ScanBuilder createScanner() {
    return new ScanBuilder(this);
  }

  public interface ScanResultListener {
    void onScanResult(String scanType, String result);
  }
}
