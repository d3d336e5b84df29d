package com.alipay.xmedia.audioencoder.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the media SDK's marker naming the format an encoder class writes; the selector
 * reads it at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AudioEncoder {
    String encodeFormat();
}
