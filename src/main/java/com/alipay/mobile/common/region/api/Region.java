/*
 * String constants naming the CN and MO regions; RegionManagerImpl falls back to CN.
 */
package com.alipay.mobile.common.region.api;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Definition of region.
 */
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface Region {
    String CN = "CN";
    String MO = "MO";
}
