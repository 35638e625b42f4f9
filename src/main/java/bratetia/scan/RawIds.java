/*
 * Holds one raw id, rawBeep, as a fixed integer literal.
 */
package bratetia.scan;

public final class RawIds {
  public static final int rawBeep = 2131623937;
}
