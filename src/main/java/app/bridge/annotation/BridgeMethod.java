package app.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JsBridge 桥接方法
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {

    /**
     * 扫描桥接方法时，进行方法映射的别名
     */
    String alias() default "_";

    /**
     * 桥接方法运行时，是否在主线程中运行
     */
    boolean uiThread() default false;
}
