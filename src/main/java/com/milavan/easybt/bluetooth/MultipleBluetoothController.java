package com.milavan.easybt.bluetooth;

import com.milavan.easybt.BtManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the library's links by device key: classic and BLE ones being connected and connected
 * ones. A newly connected link is announced to the global connect listener.
 */
public class MultipleBluetoothController {

    private final Map<String, ClassicBluetooth> connectingCbt = new LinkedHashMap<>();
    private final Map<String, ClassicBluetooth> connectedCbt = new LinkedHashMap<>();
    private final Map<String, BleBluetooth> connectingBle = new LinkedHashMap<>();
    private final Map<String, BleBluetooth> connectedBle = new LinkedHashMap<>();

    public synchronized void addConnectingCbt(ClassicBluetooth cbt) {
        if (cbt != null && cbt.getDeviceKey() != null) {
            connectingCbt.put(cbt.getDeviceKey(), cbt);
        }
    }

    public synchronized void removeConnectingCbt(ClassicBluetooth cbt) {
        if (cbt != null && cbt.getDeviceKey() != null && connectingCbt.get(cbt.getDeviceKey()) == cbt) {
            connectingCbt.remove(cbt.getDeviceKey());
        }
    }

    public void addCbtBluetooth(ClassicBluetooth cbt) {
        if (cbt == null || cbt.getDeviceKey() == null) {
            return;
        }
        synchronized (this) {
            connectedCbt.put(cbt.getDeviceKey(), cbt);
        }
        IConnectListener listener = BtManager.getInstance().getGlobalConnectListener();
        if (listener != null) {
            listener.onCbtConnected(cbt);
        }
    }

    public synchronized void addConnectingBle(BleBluetooth ble) {
        if (ble != null && ble.getDeviceKey() != null) {
            connectingBle.put(ble.getDeviceKey(), ble);
        }
    }

    public synchronized void removeConnectingBle(BleBluetooth ble) {
        if (ble != null && ble.getDeviceKey() != null && connectingBle.get(ble.getDeviceKey()) == ble) {
            connectingBle.remove(ble.getDeviceKey());
        }
    }

    public void addBleBluetooth(BleBluetooth ble) {
        if (ble == null || ble.getDeviceKey() == null) {
            return;
        }
        synchronized (this) {
            connectedBle.put(ble.getDeviceKey(), ble);
        }
        IConnectListener listener = BtManager.getInstance().getGlobalConnectListener();
        if (listener != null) {
            listener.onBleConnected(ble);
        }
    }

    public synchronized void removeBle(BleBluetooth ble) {
        if (ble != null && ble.getDeviceKey() != null && connectedBle.get(ble.getDeviceKey()) == ble) {
            connectedBle.remove(ble.getDeviceKey());
        }
    }

    public synchronized ClassicBluetooth getCbt(String key) {
        return key == null ? null : connectedCbt.get(key);
    }

    public synchronized BleBluetooth getBle(String key) {
        return key == null ? null : connectedBle.get(key);
    }

    public synchronized boolean isConnected(String key) {
        if (key == null) {
            return false;
        }
        BleBluetooth ble = connectedBle.get(key);
        return connectedCbt.containsKey(key) || (ble != null && ble.isConnected());
    }

    /**
     * Closes and forgets both kinds of link for the key.
     */
    public void disconnect(String key) {
        ClassicBluetooth cbt;
        BleBluetooth ble;
        synchronized (this) {
            cbt = connectedCbt.remove(key);
            ble = connectedBle.remove(key);
        }
        if (cbt != null) {
            cbt.setConnected(false);
            cbt.disconnect();
        }
        if (ble != null) {
            ble.disconnect();
        }
    }
}
