package com.alipay.android.phone.bluetoothsdk.peripheral;

/**
 * The outcome of a peripheral operation: its data on success, else the error code and message.
 */
public class BLEResult<T> {
    private final boolean success;
    private final int errorCode;
    private final String errorMessage;
    private final T data;

    private BLEResult(boolean success, int errorCode, String errorMessage, T data) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public static <T> BLEResult<T> success(T data) {
        return new BLEResult<>(true, 0, null, data);
    }

    public static <T> BLEResult<T> fail(Error error) {
        return new BLEResult<>(false, error.getErrorCode(), error.getErrorMessage(), null);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getData() {
        return data;
    }
}
