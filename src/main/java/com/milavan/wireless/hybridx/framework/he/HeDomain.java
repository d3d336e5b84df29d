/*
 * Runtime class annotation whose name sets the domain HeManager registers an API class under;
 * without it the domain is "standard".
 */
package com.milavan.wireless.hybridx.framework.he;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * he api 的 domain 定义注释
 */

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface HeDomain {
    String name() default "standard";
}
