// Stand-in for the IoT QR engine's error: a numeric code from native code or one of the named codes.
package com.alipay.streammedia.qr;

public class QrNativeException extends Exception {

    public enum NativeExceptionCode {
        RUNTIME_ERROR(-1), PARAM_ERROR(-2), UNKNOWN_ERROR(-3);

        private final int code;

        NativeExceptionCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final int code;
    private final String name;

    public QrNativeException(int code) {
        super("native error " + code);
        this.code = code;
        this.name = "NATIVE_ERROR";
    }

    public QrNativeException(NativeExceptionCode code) {
        this(code, null);
    }

    public QrNativeException(NativeExceptionCode code, Throwable cause) {
        super(code.name(), cause);
        this.code = code.getCode();
        this.name = code.name();
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
