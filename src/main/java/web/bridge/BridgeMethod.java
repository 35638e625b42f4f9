/*
 * Wraps a reflected Method as a BridgeInvoker, records whether it is async, and passes the invoke
 * arguments straight through as (host, param, callback).
 */
package web.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class BridgeMethod implements BridgeInvoker {

    public final Method method;
    public final boolean async;
    public Type paramType;


    public BridgeMethod(Method method, boolean async) {
        this.method = method;
        this.async = async;
    }

    @Override
    public boolean isAsync() {
        return async;
    }

    @Override
    public  Type getParamType() {
        // The parameter type is the method's second generic parameter, which matches param's place
        // in invoke. For m(BridgeContext, Foo, BridgeCallback) it is Foo. With fewer than two
        // parameters it stays null and is computed again on each call.
        if (paramType == null) {
            if (method.getGenericParameterTypes().length > 1) {
                paramType = method.getGenericParameterTypes()[1];
            }
        }
        return paramType;
    }

    @Override
    public Object invoke(Object target, BridgeContext host, Object param, BridgeCallback callback) throws InvocationTargetException, IllegalAccessException {
        return method.invoke(target, host, param, callback);
    }
}
