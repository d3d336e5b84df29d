package com.alipay.android.phone.bluetoothsdk.peripheral;

/**
 * The peripheral API's failures, each with the code and message that the page receives.
 */
public enum Error {
    BLUETOOTH_NOT_AVAILABLE(10001, "bluetooth is not available"),
    PERIPHERAL_NOT_OPEN(10020, "peripheral is not open"),
    PERIPHERAL_INVALID_SERVICE_ID(10021, "invalid service id"),
    PERIPHERAL_SERVICE_NOT_EXIST(10022, "service does not exist"),
    PERIPHERAL_INVALID_CHARACTERISTIC(10023, "invalid characteristic"),
    PERIPHERAL_CHARACTERISTIC_NOT_EXIST(10024, "characteristic does not exist"),
    PERIPHERAL_FAILED_TO_ADVERTISE(10025, "failed to advertise");

    private final int errorCode;
    private final String errorMessage;

    Error(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The message with the platform's detail after it, when there is one. */
    public String getErrorMessage(String detail) {
        return detail == null ? errorMessage : errorMessage + ": " + detail;
    }
}
