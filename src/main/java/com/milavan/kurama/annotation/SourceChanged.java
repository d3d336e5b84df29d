/*
 * Runtime-visible marker for a type, carrying the name of a fixed class as its single value.
 */
package com.milavan.kurama.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SourceChanged {

    String fixedClassName();
}
