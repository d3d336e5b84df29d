package com.milavan.sdk.user.bluetooth;

import android.support.annotation.Nullable;

/**
 * The digital mail number screen: the Bluetooth print screen that first asks the gateway for the
 * order's digital mail number and label, then prints it.
 */
public interface DigitalMailContract {

    interface View extends BluetoothPrintContract.View {
        /** The digital mail number request has been sent. */
        void onRequesting();

        /** The request has ended; error is the message to show, or null on success. */
        void onRequestDone(@Nullable String error);
    }

    interface Presenter extends BluetoothPrintContract.Presenter {
        /** Asks for the order's digital mail number unless it is already known, then prints it. */
        void requestIfNeedAndPrint(String orderId, String senderUserId);
    }
}
