/*
 * Annotation that names the service classes a type provides and a launch mode, which is Single
 * unless set.
 */
package com.milavan.sdk.service.container.common;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept only in source, so compile-time annotation processors can see it, but class files and
 * runtime reflection cannot.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
@Documented
public @interface AutoService {

    /**
     * 提供服务的类
     */
    Class<?>[] value();

    /**
     * 启动模式
     */
    LaunchType launchModel() default LaunchType.Single;
}
