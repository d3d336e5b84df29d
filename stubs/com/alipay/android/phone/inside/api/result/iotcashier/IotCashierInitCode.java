package com.alipay.android.phone.inside.api.result.iotcashier;

/** Stand-in for the inside SDK's answers of the IoT cashier start. */
public enum IotCashierInitCode {
    SUCCESS,
    FAIL
}
