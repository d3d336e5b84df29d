package com.alipay.mobile.nebulax.engine.api.extensions.error;

/** Stand-in for the container's kinds of render engine errors. */
public enum EngineErrorType {
    COMMON_EXCEPTION,
    ASSERT_EXCEPTION,
    JS_EXCEPTION;

    /** The name the error kind is reported under. */
    public String value() {
        return name();
    }
}
