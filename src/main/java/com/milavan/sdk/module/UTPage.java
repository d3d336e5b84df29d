/*
 * Declares an enum with no constants, so no UTPage value can exist.
 */
package com.milavan.sdk.module;

public enum UTPage {
    ;
}
