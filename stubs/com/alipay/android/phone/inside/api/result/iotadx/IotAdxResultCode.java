package com.alipay.android.phone.inside.api.result.iotadx;

/** Stand-in for the inside SDK's answers of the ad-booth actions. */
public enum IotAdxResultCode {
    SUCCESS,
    FAILED
}
