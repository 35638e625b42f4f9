/*
 * Builds a name-to-invoker table for a bridge module class by scanning its public methods for the
 * BridgeMethod annotation. It also creates one shared module instance on demand. The table is
 * filled on the first getMethod or getMethodNames call, and getInstance builds the module through
 * its no-argument constructor.
 */
package bridge.reflect;

import android.text.TextUtils;

import app.bridge.annotation.BridgeMethod;
import web.bridge.BridgeModule;
import web.bridge.BridgeInvoker;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The annotation bridge implemented by reflection:
 * collects the annotated methods of the module class.
 *
 */
public class BridgeMethodRegistry<T extends BridgeModule> implements ModuleProvider<T> {

  public Class<T> targetClass;
  public T instance;
  public Map<String, BridgeInvoker> methodMap;

  public BridgeMethodRegistry(Class<T> bridgeClass) {
    targetClass = bridgeClass;
  }

  @Override
  public BridgeInvoker getMethod(String methodName) {
    // An unknown name yields null.
    if (methodMap == null) scanMethods();
    return methodMap.get(methodName);
  }

  @Override
  public T getInstance() throws IllegalAccessException, InstantiationException {
    if (instance == null) {
      // The lock is the registry class itself, which every registry shares, so instance creation
      // for different modules runs one at a time.
      synchronized (BridgeMethodRegistry.class) {
        if (instance == null) {
          instance = targetClass.newInstance();
        }
      }
    }
    return instance;
  }

  @Override
  public String[] getMethodNames() {
    if (methodMap == null) scanMethods();
    return methodMap.keySet().toArray(new String[0]);
  }

  public final void scanMethods() {
    Map<String, BridgeInvoker> localMap = new HashMap<>(8);

    try {
      // getMethods includes inherited public methods. Two methods that resolve to the same bridge
      // name overwrite each other, and the last one in reflection order wins.
      for (Method method : targetClass.getMethods()) {
        for (Annotation annotation : method.getDeclaredAnnotations()) {
          if (annotation == null) {
            continue;
          }

          if (annotation instanceof BridgeMethod) {
            BridgeMethod bridgeMethod = (BridgeMethod) annotation;
            // alias "_" means: use the Java method name
            String bridgeMethodName = TextUtils.equals("_", bridgeMethod.alias()) ? method.getName() : bridgeMethod.alias();
            localMap.put(bridgeMethodName, new web.bridge.BridgeMethod(method, bridgeMethod.uiThread()));
            break;
          }
        }
      }
    } catch (Throwable e) {
      // A reflection failure is printed, and the methods mapped so far are still published as the
      // table.
      e.printStackTrace();
    }

    methodMap = localMap;
  }
}
