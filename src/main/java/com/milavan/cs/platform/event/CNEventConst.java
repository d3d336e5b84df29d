/*
 * Declares the known event ids as string constants inside a source-retained, package-private
 * annotation type.
 */
package com.milavan.cs.platform.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * event const
 */

public class CNEventConst {

    @Retention(RetentionPolicy.SOURCE)
    @interface EventId {
        String openUrl = "openUrl";
        String back = "back";
        String mtop = "mtop";
    }

}
