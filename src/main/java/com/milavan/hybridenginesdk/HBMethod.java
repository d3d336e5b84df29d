/*
 * Runtime-visible marker, with no attributes, for methods a hybrid class exposes to the bridge.
 */
package com.milavan.hybridenginesdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
//用来标识Hybrid method的注册
public @interface HBMethod {
}
