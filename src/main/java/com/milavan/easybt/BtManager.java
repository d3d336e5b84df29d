package com.milavan.easybt;

import android.app.Application;

import com.milavan.easybt.bluetooth.BleBluetooth;
import com.milavan.easybt.bluetooth.ClassicBluetooth;
import com.milavan.easybt.bluetooth.IConnectListener;
import com.milavan.easybt.bluetooth.MultipleBluetoothController;
import com.milavan.easybt.callback.IBtWriteCallback;
import com.milavan.easybt.callback.ble.BleGattCallback;
import com.milavan.easybt.callback.ble.BleNotifyCallback;
import com.milavan.easybt.callback.classic.CbtCallback;
import com.milavan.easybt.data.BtDevice;
import com.milavan.easybt.exception.BleException;
import com.milavan.easybt.utils.BleLog;

/**
 * Entry of the Bluetooth library: set up once with the Application, it opens classic (RFCOMM,
 * serial-port profile) and BLE links, keeps them by device address and announces new ones to a
 * global listener. Auto-reconnect is on when a reconnect count above zero is set.
 */
public class BtManager {

    /** Serial-port profile, used for classic links. */
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    private static final BtManager INSTANCE = new BtManager();

    private Application context;
    private final MultipleBluetoothController controller = new MultipleBluetoothController();
    private IConnectListener globalConnectListener;
    private int reConnectCount = 0;
    private long reConnectInterval = 0;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    private BtManager() {
    }

    public static BtManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (context == null && application != null) {
            context = application;
        }
    }

    public boolean isInited() {
        return context != null;
    }

    public BtManager enableLog(boolean enable) {
        BleLog.isPrint = enable;
        return this;
    }

    public BtManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(count, 0);
        reConnectInterval = Math.max(interval, 0);
        return this;
    }

    public BtManager setConnectOverTime(long time) {
        connectOverTime = time <= 0 ? 100 : time;
        return this;
    }

    public BtManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public boolean isAutoConnect() {
        return reConnectCount > 0;
    }

    public MultipleBluetoothController getMultipleBluetoothController() {
        return controller;
    }

    public void setGlobalConnectListener(IConnectListener listener) {
        globalConnectListener = listener;
    }

    public IConnectListener getGlobalConnectListener() {
        return globalConnectListener;
    }

    public ClassicBluetooth connectCbt(BtDevice device, CbtCallback callback) {
        ClassicBluetooth cbt = new ClassicBluetooth(device);
        controller.addConnectingCbt(cbt);
        return cbt.connect(device, SPP_UUID, callback);
    }

    public BleBluetooth connectBle(BtDevice device, BleGattCallback callback) {
        BleBluetooth ble = new BleBluetooth(device);
        controller.addConnectingBle(ble);
        return ble.connect(context, callback);
    }

    public ClassicBluetooth getCbtBluetooth(BtDevice device) {
        return device == null ? null : controller.getCbt(device.getKey());
    }

    public boolean isConnected(String address) {
        return controller.isConnected(address);
    }

    public void disconnect(String address) {
        if (address != null) {
            controller.disconnect(address);
        }
    }

    public void writeBle(BtDevice device, String serviceUuid, String characteristicUuid, byte[] data, IBtWriteCallback callback) {
        BleBluetooth ble = device == null ? null : controller.getBle(device.getKey());
        if (ble == null) {
            if (callback != null) {
                callback.onWriteFailure(new BleException(1902, "device not connected"));
            }
            return;
        }
        ble.write(serviceUuid, characteristicUuid, data, callback);
    }

    public void notify(String address, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        BleBluetooth ble = controller.getBle(address);
        if (ble == null) {
            if (callback != null) {
                callback.onNotifyFailure(new BleException(1902, "device not connected"));
            }
            return;
        }
        ble.notify(serviceUuid, characteristicUuid, callback);
    }
}
