/*
 * Marks a field for ViewDecoder; runtime retention lets getAnnotation see it.
 */
package com.milavan.umbra.adapter.helper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ViewID {

    // Zero or less means ID is looked up directly under the root.
    int PID() default 0;

    int ID();
}
