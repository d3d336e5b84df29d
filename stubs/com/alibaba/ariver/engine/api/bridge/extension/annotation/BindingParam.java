package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the BindingParam annotation of the outside mini-app container SDK: the parameter gets the named call parameter, or the default. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingParam {
    String[] value() default {};

    String[] name() default {};

    boolean required() default false;

    String stringDefault() default "";

    int intDefault() default 0;

    long longDefault() default 0;

    boolean booleanDefault() default false;
}
