package com.antfin.cube.platform.handler;

/** Stand-in for the native cube render engine's error kinds. */
public enum CKErrorType {
    COMMON_EXCEPTION,
    ASSERT_EXCEPTION,
    JS_EXCEPTION
}
