/*
 * Marks a request class with its API name and version; runtime retention lets HttpHelper read it
 * by reflection, and the version defaults to "1.0".
 */
package com.milavan.android.totp.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mtop {
    String apiName();

    String apiVersion() default "1.0";
}
