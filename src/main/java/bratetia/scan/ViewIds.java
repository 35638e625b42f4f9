/*
 * Holds four view ids as fixed integer literals instead of values read from R.
 */
package bratetia.scan;

public final class ViewIds {
  public static final int titleId = 2131165417;
  public static final int flashButtonId = 2131165420;
  public static final int albumButtonId = 2131165421;
  public static final int backButtonId = 2131165422;
}
