/*
 * Runtime-retained marker placed on Event's method that targets only Weex pages.
 */
package com.milavan.wireless.sdk.event.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)

public @interface Weex {
}
