package com.alipay.streammedia.mmengine;

/**
 * Stand-in for the native media engine's failure.
 */
public class MMNativeException extends Exception {
    public enum NativeExceptionCode {
        RUNTIME_ERROR
    }

    private final int code;

    public MMNativeException(int code) {
        super("native engine error " + code);
        this.code = code;
    }

    public MMNativeException(NativeExceptionCode code, Throwable cause) {
        super(code.name(), cause);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
