package com.alibaba.ariver.kernel.api.annotation;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the mini-app kernel's annotation on the thread an extension point runs on. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ThreadType {
    ExecutorType value() default ExecutorType.NORMAL;
}
