package com.milavan.wenger_base.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the gateway API (and version) that a request object is sent to by {@link HttpHelper}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mtop {
    String apiName();

    String version() default "1.0";
}
