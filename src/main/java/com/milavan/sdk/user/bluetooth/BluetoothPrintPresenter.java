package com.milavan.sdk.user.bluetooth;

import com.milavan.wireless.bluetooth.BluetoothHelper;
import com.milavan.wireless.bluetooth.OnBondStateChangedListenerAdapter;
import com.milavan.wireless.bluetooth.OnConnectDeviceListener;
import com.milavan.wireless.bluetooth.OnPrintFinishedListener;
import com.milavan.wireless.bluetooth.PrintModel;

/**
 * Connects to the paired printer through BluetoothHelper and prints, reporting each step to the
 * view. Bluetooth off: asks the system to turn it on (request code 1314, answered in the view's
 * onActivityResult). The constructor hands itself to the view with setPresenter.
 */
public class BluetoothPrintPresenter implements BluetoothPrintContract.Presenter {
    static final int REQUEST_ENABLE_BLUETOOTH = 1314;
    /** printModel's answer when the printer is out of paper. */
    private static final int PRINT_NO_PAPER = -2;

    protected final BluetoothPrintContract.View mView;
    protected final BluetoothHelper mHelper;
    private boolean mConnecting;
    private boolean mConnected;
    private boolean mBackFromSetting;

    public BluetoothPrintPresenter(BluetoothPrintContract.View view) {
        mView = view;
        mHelper = new BluetoothHelper(view.getActivity());
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initState();
        mHelper.setBondStateChangedListener(new OnBondStateChangedListenerAdapter() {
            @Override
            public void onStateOn() {
                connect();
            }

            @Override
            public void onStateOff() {
                mConnected = false;
                mView.initState();
            }

            @Override
            public void onConnectionStateChangedToDisconnected() {
                mConnected = false;
                mView.initState();
            }

            @Override
            public void onACLConnected(String deviceName) {
                mView.setCurrentDeviceName(deviceName);
                if (mHelper.isPrinterConnected(deviceName)) {
                    mView.hideCurrentDeviceIsNotPrinterTip();
                } else {
                    mView.onCurrentDeviceIsNotPrinter();
                }
            }
        });
    }

    @Override
    public void stop() {
        mHelper.stop();
    }

    @Override
    public boolean isAdapterEnabled() {
        return mHelper.isAdapterEnabled();
    }

    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public void connect() {
        if (!mHelper.isAdapterEnabled()) {
            mHelper.enableBluetooth(mView.getActivity(), REQUEST_ENABLE_BLUETOOTH);
            return;
        }
        if (mConnecting) {
            return;
        }
        mConnecting = true;
        mView.onConnecting();
        mHelper.connectDeviceAsync(new OnConnectDeviceListener() {
            @Override
            public void onConnectFinished(int status) {
                mConnecting = false;
                mConnected = status == BluetoothHelper.CONNECT_RESULT_SUCCESS;
                if (mConnected) {
                    mView.hideCurrentDeviceIsNotPrinterTip();
                    mView.onConnectSuccess();
                } else {
                    mView.initState();
                    if (status == BluetoothHelper.CONNECT_RESULT_NOT_FOUND_DEVICE) {
                        mView.onCurrentDeviceIsNotPrinter();
                    }
                }
            }
        });
    }

    @Override
    public void connectOnStartIfNeed() {
        if (mBackFromSetting) {
            mBackFromSetting = false;
            if (!mConnected && mHelper.isAdapterEnabled()) {
                connect();
            }
        }
    }

    @Override
    public void openSetting() {
        mBackFromSetting = true;
        mHelper.openBluetoothSetting();
    }

    @Override
    public void print(PrintModel model) {
        if (!mConnected) {
            connect();
            return;
        }
        mView.hidePrintFailedTip();
        mView.onPrinting();
        mHelper.printModelAsync(model, new OnPrintFinishedListener() {
            @Override
            public void onPrintFinished(int status) {
                if (status > 0) {
                    mView.onPrintSuccess();
                } else {
                    mView.onPrintFailed(status == PRINT_NO_PAPER ? "打印机缺纸，请装纸后重试" : null);
                }
            }
        });
    }
}
