/*
 * Reports a call as fast when it comes within 800 ms of the last accepted call, and accepted calls
 * move the baseline: accepted at 1000, a call at 1500 is fast, and one at 1900 is accepted and
 * becomes the new base.
 */
package bratetia.scan;

public class ClickGuard {
  /** 最近一次点击的时间 */
  public static long lastClickTime;
  /** 最小间隔时间 */
  private static final int intervalTime = 800;

  public static boolean isFastClick() {
    long currentTime = System.currentTimeMillis();
    if (currentTime - lastClickTime < intervalTime) {
      return true;
    } else {
      lastClickTime = currentTime;
      return false;
    }
  }
}
