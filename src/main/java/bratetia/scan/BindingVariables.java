/*
 * Holds the variable id that ScanBindingImpl.setVariable matches before it accepts a ScanModel.
 */
package bratetia.scan;

public class BindingVariables {
  public static final int scanVariable = 1;
}
