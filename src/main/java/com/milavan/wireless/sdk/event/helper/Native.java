/*
 * Runtime-retained marker placed on Event methods that use the native bridge.
 */
package com.milavan.wireless.sdk.event.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Native {
}
