package bridge.reflect;

import web.bridge.BridgeBase;
import web.bridge.BridgeModule;

/**
 * Provider for concrete bridge plugin interface
 *
 */
public interface ModuleProvider<T extends BridgeModule> extends BridgeBase {
  /**
   * get an instance by target plugin interface
   *
   * @return the instance of the module class
   */
  T getInstance() throws IllegalAccessException, InstantiationException;
}
