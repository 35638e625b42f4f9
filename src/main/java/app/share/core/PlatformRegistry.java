/*
 * Holds one PlatformConfig per Platform, created in the static initializer, and exposes setters
 * that write an app id into related platforms at once. A platform counts as configured once its
 * appId is non-empty. The setters cast each map entry to PlatformConfig, so every platform must
 * keep a PlatformConfig entry in the map.
 */
package app.share.core;

import static app.share.core.Platform.*;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PlatformRegistry {
  /**
   * The initial capacity of 2 is only a sizing hint; HashMap grows as the six static entries are
   * added.
   */
  public static Map<Platform, Configurable> configs = new HashMap<>(2);


  /**
   * Returns null for any platform that has no entry in the map.
   */
  public static Configurable getConfig(Platform platform) {
    return configs.get(platform);
  }

  public interface Configurable {
    boolean isConfigured();
  }

  /**
   * Throws NullPointerException if the entry was removed, and ClassCastException if it was
   * replaced by another Configurable.
   */
  public static void setDingTalkKey(String key) {
    ((PlatformConfig) (configs.get(DT_SESSION))).appId = key;
  }

  /**
   * Writes one key to both QQ and QZONE, so they are always configured together.
   */
  public static void setQqKey(String key) {
    ((PlatformConfig) (configs.get(QQ))).appId = key;
    ((PlatformConfig) (configs.get(QZONE))).appId = key;

  }

  /**
   * Writes one key to all three WeChat targets.
   */
  public static void setWxKey(String key) {
    ((PlatformConfig) (configs.get(WX_SESSION))).appId = key;
    ((PlatformConfig) (configs.get(WX_TIME_LINE))).appId = key;
    ((PlatformConfig) (configs.get(WX_FAVORITE))).appId = key;
  }

  public static class PlatformConfig implements Configurable {

    public Platform platform;

    public PlatformConfig(Platform platform) {
      this.platform = platform;
    }

    @Override
    public boolean isConfigured() {
      // A null or empty appId both count as unconfigured.
      return !TextUtils.isEmpty(this.appId);
    }

    public Platform getPlatform() {
      return this.platform;
    }

    public String appId = null;
  }

  static {
    // Runs once at class load, so the setters above find an entry for every platform.
    configs.put(WX_SESSION, new PlatformConfig(WX_SESSION));
    configs.put(WX_TIME_LINE, new PlatformConfig(WX_TIME_LINE));
    configs.put(WX_FAVORITE, new PlatformConfig(WX_FAVORITE));
    configs.put(QQ, new PlatformConfig(QQ));
    configs.put(QZONE, new PlatformConfig(QZONE));
    configs.put(DT_SESSION, new PlatformConfig(DT_SESSION));

  }
}
