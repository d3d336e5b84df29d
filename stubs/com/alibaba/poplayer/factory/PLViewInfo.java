// Stand-in for the pop-layer SDK's annotation naming the layer type a view class renders.
package com.alibaba.poplayer.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PLViewInfo {
    String type();

    boolean isDefaultType() default false;
}
