/*
 * Runtime-visible marker on a hybrid class; name falls back to "standard" when left out.
 */
package com.milavan.hybridenginesdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//用来标识Hybrid域名的注册，可自定义
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HBDomain {

    String name() default "standard";
}
