package com.milavan.sdk.user.bluetooth;

import android.app.Activity;

import com.milavan.wireless.bluetooth.PrintModel;

/**
 * The Bluetooth printer screens (view) and the logic that connects to the printer and prints
 * (presenter).
 */
public interface BluetoothPrintContract {

    interface View {
        Activity getActivity();

        void setPresenter(Presenter presenter);

        /** Disconnected state: connect prompt shown, printing disabled. */
        void initState();

        void onConnecting();

        void onConnectSuccess();

        void onPrinting();

        void onPrintSuccess();

        void onPrintFailed(String tip);

        void hidePrintFailedTip();

        void onCurrentDeviceIsNotPrinter();

        void hideCurrentDeviceIsNotPrinterTip();

        void setCurrentDeviceName(String name);
    }

    interface Presenter {
        void start();

        void stop();

        boolean isAdapterEnabled();

        void connect();

        /** Connects again when the user comes back from the system Bluetooth settings. */
        void connectOnStartIfNeed();

        void openSetting();

        void print(PrintModel model);
    }
}
