/*
 * Describes a callable bridge method: whether it is async, its parameter type, and how to invoke
 * it.
 */
package web.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

public interface BridgeInvoker {
    boolean isAsync();
    Type getParamType();
    Object invoke(Object target, BridgeContext host, Object param, BridgeCallback callback) throws InvocationTargetException, IllegalAccessException;
}
