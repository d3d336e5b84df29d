package com.milavan.cnloginsdk.network.callback;

/** Result of binding the payment account by scanning a QR code. */
public interface AlipayScanBindCallBack {
    void onResult(boolean success, String errorCode, String errorMessage);
}
