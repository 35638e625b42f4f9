/*
 * Holds the scan options in one process-wide instance created by the nested holder class; the
 * result listener sits in a static field beside it.
 */
package bratetia.scan;

public class ScanConfig {
  public boolean albumEnabled;
  public boolean qrCodeEnabled;
  public boolean barCodeEnabled;
  public boolean closeOnResult;
  public boolean scanStarted;

  public static ScanHost.ScanResultListener listener;

  public static ScanConfig getInstance() {
    return InstanceHolder.get();
  }

  /**
   * Changes and returns the shared instance, so it resets options that other callers have already
   * set.
   */
  public static ScanConfig createDefault() {
    ScanConfig config = getInstance();
    config.enableAll();
    return config;
  }

  public void enableAll() {
    this.albumEnabled = true;
    this.qrCodeEnabled = true;
    this.barCodeEnabled = true;
    this.closeOnResult = true;
  }

  public static final class InstanceHolder {
    public static final ScanConfig instance = new ScanConfig();

    public static ScanConfig get() {
      return instance;
    }
  }
}
