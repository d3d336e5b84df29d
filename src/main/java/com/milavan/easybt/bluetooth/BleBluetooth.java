package com.milavan.easybt.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milavan.easybt.BtManager;
import com.milavan.easybt.callback.IBtWriteCallback;
import com.milavan.easybt.callback.ble.BleGattCallback;
import com.milavan.easybt.callback.ble.BleNotifyCallback;
import com.milavan.easybt.data.BtDevice;
import com.milavan.easybt.exception.BleException;
import com.milavan.easybt.utils.BleLog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One GATT link to a BLE device: connects, discovers services, writes characteristics and relays
 * notifications. Callbacks are posted to the main looper.
 */
public class BleBluetooth {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BtDevice btDevice;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    private BleGattCallback mCallback;
    private BluetoothGatt mGatt;
    private IBtWriteCallback mWriteCallback;
    private boolean isConnected = false;
    private boolean isActiveDisconnect = false;

    public BleBluetooth(BtDevice btDevice) {
        this.btDevice = btDevice;
    }

    public BtDevice getDevice() {
        return btDevice;
    }

    public String getDeviceKey() {
        return btDevice == null ? null : btDevice.getKey();
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Fails at once when the device is missing or the stack refuses to start a GATT connection;
     * otherwise the result arrives on the callback.
     */
    public BleBluetooth connect(Context context, final BleGattCallback callback) {
        mCallback = callback;
        if (btDevice == null || btDevice.getDevice() == null || context == null) {
            fail(new BleException(1800, "device is null"));
            return this;
        }
        if (callback != null) {
            callback.onStartConnect();
        }
        isActiveDisconnect = false;
        mGatt = btDevice.getDevice().connectGatt(context, false, gattCallback);
        if (mGatt == null) {
            fail(new BleException(1801, "connectGatt returned null"));
        }
        return this;
    }

    public void disconnect() {
        isActiveDisconnect = true;
        if (mGatt != null) {
            mGatt.disconnect();
        }
    }

    public boolean write(String serviceUuid, String characteristicUuid, byte[] data, IBtWriteCallback callback) {
        BluetoothGattCharacteristic characteristic = find(serviceUuid, characteristicUuid);
        if (characteristic == null || data == null) {
            if (callback != null) {
                callback.onWriteFailure(new BleException(1900, "characteristic not found"));
            }
            return false;
        }
        mWriteCallback = callback;
        characteristic.setValue(data);
        boolean started = mGatt.writeCharacteristic(characteristic);
        if (!started && callback != null) {
            mWriteCallback = null;
            callback.onWriteFailure(new BleException(1901, "write not started"));
        }
        return started;
    }

    public boolean notify(String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        BluetoothGattCharacteristic characteristic = find(serviceUuid, characteristicUuid);
        if (characteristic == null || !mGatt.setCharacteristicNotification(characteristic, true)) {
            if (callback != null) {
                callback.onNotifyFailure(new BleException(1902, "notify not started"));
            }
            return false;
        }
        notifyCallbacks.put(characteristic.getUuid().toString().toLowerCase(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mGatt.writeDescriptor(descriptor);
        }
        if (callback != null) {
            callback.onNotifySuccess();
        }
        return true;
    }

    private BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid) {
        if (mGatt == null || serviceUuid == null || characteristicUuid == null) {
            return null;
        }
        BluetoothGattService service = mGatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    private void fail(final BleException exception) {
        BtManager.getInstance().getMultipleBluetoothController().removeConnectingBle(this);
        if (mCallback != null) {
            mCallback.onConnectFail(btDevice, exception);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
                return;
            }
            if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                return;
            }
            gatt.close();
            final boolean wasConnected = isConnected;
            isConnected = false;
            BtManager.getInstance().getMultipleBluetoothController().removeBle(BleBluetooth.this);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback == null) {
                        return;
                    }
                    if (wasConnected) {
                        mCallback.onDisConnected(isActiveDisconnect, btDevice, gatt, status);
                    } else {
                        mCallback.onConnectFail(btDevice, new BleException(status, "connect failed, gatt status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                return;
            }
            isConnected = true;
            BleLog.d("ble connected: " + getDeviceKey());
            BtManager.getInstance().getMultipleBluetoothController().removeConnectingBle(BleBluetooth.this);
            BtManager.getInstance().getMultipleBluetoothController().addBleBluetooth(BleBluetooth.this);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onConnectSuccess(btDevice, gatt, status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            final IBtWriteCallback callback = mWriteCallback;
            mWriteCallback = null;
            if (callback == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onWriteSuccess(1, 1, characteristic.getValue());
                    } else {
                        callback.onWriteFailure(new BleException(status, "write failed, gatt status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final BleNotifyCallback callback = notifyCallbacks.get(characteristic.getUuid().toString().toLowerCase());
            final byte[] value = characteristic.getValue();
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCharacteristicChanged(value);
                    }
                });
            }
        }
    };
}
