/*
 * Holds one style id, styleScan, as a fixed integer literal.
 */
package bratetia.scan;

public final class StyleIds {
  public static final int styleScan = 2131755480;
}
