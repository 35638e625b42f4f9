/*
 * Enumerates the share targets. PlatformRegistry keys its configs by these values, and
 * ShareBuilder sends to them.
 */
package app.share.core;

public enum Platform {
  QZONE,
  QQ,
  WX_SESSION,
  WX_TIME_LINE,
  WX_FAVORITE,
  DT_SESSION,

}
