/*
 * Runtime class annotation, inherited by subclasses, that declares a node's key, step, type,
 * module type and description. type defaults to 0, the TYPE_NATIVE value.
 */
package com.milavan.component.insight.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface InsightNodeDef {

    /**
     * 唯一key
     */
    String key();

    int step() default 1;

    /**
     * 节点的类型
     */
    int type() default 0;

    /**
     * 模块的类型
     */
    String moduleType() default "";

    /**
     * 节点的描述
     */
    String desc() default "";
}
