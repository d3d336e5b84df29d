package com.milavan.wireless.sdk.router.behavior;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由器行为注解
 *
 * <p>
 * 该注解主要用于路由器的拦截、降级、预检查行为，这块只包含了路径跟优先级
 */
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BehaveMeta {
    /**
     * 行为对应的路由路径
     */
    String path() default "";

    /**
     * 该行为优先级：数字越小，优先级越大
     */
    int priority() default 0;
}
