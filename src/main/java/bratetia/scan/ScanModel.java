/*
 * Gives the scan binding lazily the shared ScanConfig singleton, the same object that ScanBuilder
 * edits.
 */
package bratetia.scan;

import app.core.ui.BaseViewModel;

public class ScanModel extends BaseViewModel {
  public ScanConfig config;

  public ScanConfig getConfig() {
    if (config == null) {
      config = ScanConfig.getInstance();
    }
    return config;
  }
}
