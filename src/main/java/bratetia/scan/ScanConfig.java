package bratetia.scan;

public class ScanConfig {
  public boolean torchEnabled;
  public boolean beepEnabled;
  public boolean continuous;
  public boolean fullScreen;
  public boolean scanStarted;

  public static ScanHost.ScanResultListener listener;

  public static ScanConfig getInstance() {
    return InstanceHolder.get();
  }

  public static ScanConfig createDefault() {
    ScanConfig config = getInstance();
    config.enableAll();
    return config;
  }

  public void enableAll() {
    this.torchEnabled = true;
    this.beepEnabled = true;
    this.continuous = true;
    this.fullScreen = true;
  }

  public static final class InstanceHolder {
    public static final ScanConfig instance = new ScanConfig();

    public static ScanConfig get() {
      return instance;
    }
  }
}
