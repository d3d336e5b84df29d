package com.milavan.cnloginsdk.network.callback;

/** Whether the member SDK finished its start-up. */
public interface InitAlimemberSdkCallback {
    void onResult(boolean success);
}
