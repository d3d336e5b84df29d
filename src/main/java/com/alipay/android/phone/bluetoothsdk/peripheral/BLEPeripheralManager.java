package com.alipay.android.phone.bluetoothsdk.peripheral;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The Bluetooth LE peripheral role: opens a GATT server, keeps its services by id, answers the
 * reads and writes of connected centrals, records their subscriptions and notifies them of changed
 * characteristic values. Events go on to the callback set by setBluetoothServerCallback.
 */
public class BLEPeripheralManager {
    private final Context context;
    private final Map<String, BLEPeripheralService> services = new LinkedHashMap<>();
    private final Map<BluetoothDevice, Set<UUID>> subscriptions = new LinkedHashMap<>();
    private BluetoothGattServer gattServer;
    private BLEGattServerCallback callback;
    private BLEStateListener stateListener;
    private BroadcastReceiver stateReceiver;

    public BLEPeripheralManager(Context context) {
        this.context = context;
    }

    /** Checks that the device has a Bluetooth adapter that is switched on. */
    public BLEResult openBLEPeripheral() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return BLEResult.fail(Error.BLUETOOTH_NOT_AVAILABLE);
        }
        return BLEResult.success(null);
    }

    /** Opens the GATT server (once) and sends its events to the callback from now on. */
    public synchronized void setBluetoothServerCallback(Activity activity, BLEGattServerCallback callback) {
        this.callback = callback;
        if (gattServer == null) {
            Context base = activity != null ? activity : context;
            BluetoothManager manager = (BluetoothManager) base.getSystemService(Context.BLUETOOTH_SERVICE);
            gattServer = manager == null ? null : manager.openGattServer(base, serverCallback);
        }
    }

    public BluetoothGattServer getBluetoothGattServer() {
        return gattServer;
    }

    public void setDeviceName(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.setName(name);
        }
    }

    /** Reports adapter switches to the listener; null stops reporting. */
    public synchronized void setBLEStateListener(BLEStateListener listener) {
        stateListener = listener;
        if (listener != null && stateReceiver == null) {
            stateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    BLEStateListener current = stateListener;
                    if (current != null && (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF)) {
                        current.onBluetoothAdapterStateChange(state == BluetoothAdapter.STATE_ON);
                    }
                }
            };
            context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    public synchronized BLEResult<BLEPeripheralService> createPeripheralService(String serviceId) {
        UUID uuid = BLEPeripheralService.parseUuid(serviceId);
        if (uuid == null) {
            return BLEResult.fail(Error.PERIPHERAL_INVALID_SERVICE_ID);
        }
        return BLEResult.success(new BLEPeripheralService(serviceId, uuid));
    }

    /** Puts the service on the GATT server, in place of one with the same id. */
    public synchronized void addService(BLEPeripheralService service) {
        BLEPeripheralService old = services.put(service.getServiceId(), service);
        if (gattServer != null) {
            if (old != null) {
                gattServer.removeService(old.getGattService());
            }
            gattServer.addService(service.getGattService());
        }
    }

    public synchronized BLEResult<BLEPeripheralService> getPeripheralService(String serviceId) {
        BLEPeripheralService service = services.get(serviceId);
        return service == null ? BLEResult.<BLEPeripheralService>fail(Error.PERIPHERAL_SERVICE_NOT_EXIST) : BLEResult.success(service);
    }

    public synchronized BLEResult<Collection<BLEPeripheralService>> getPeripheralServices() {
        return BLEResult.<Collection<BLEPeripheralService>>success(new java.util.ArrayList<>(services.values()));
    }

    public synchronized BLEResult removePeripheralService(String serviceId) {
        BLEPeripheralService service = services.remove(serviceId);
        if (service == null) {
            return BLEResult.fail(Error.PERIPHERAL_SERVICE_NOT_EXIST);
        }
        service.stopBLEAdvertising();
        if (gattServer != null) {
            gattServer.removeService(service.getGattService());
        }
        return BLEResult.success(null);
    }

    /** Sends the characteristic's value to every connected central subscribed to it. */
    public synchronized void notifyCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gattServer == null) {
            return;
        }
        boolean confirm = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
        for (Map.Entry<BluetoothDevice, Set<UUID>> entry : subscriptions.entrySet()) {
            if (entry.getValue().contains(characteristic.getUuid())) {
                gattServer.notifyCharacteristicChanged(entry.getKey(), characteristic, confirm);
            }
        }
    }

    public synchronized void closeBLEPeripheral() {
        for (BLEPeripheralService service : services.values()) {
            service.stopBLEAdvertising();
        }
        services.clear();
        subscriptions.clear();
        if (gattServer != null) {
            gattServer.clearServices();
            gattServer.close();
            gattServer = null;
        }
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        stateListener = null;
    }

    private void respond(BluetoothDevice device, int requestId, int offset, byte[] value) {
        BluetoothGattServer server = gattServer;
        if (server != null) {
            server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
        }
    }

    private final BluetoothGattServerCallback serverCallback = new BluetoothGattServerCallback() {
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (BLEPeripheralManager.this) {
                    subscriptions.remove(device);
                }
            }
            if (callback != null) {
                callback.onConnectionStateChange(device, status, newState);
            }
        }

        @Override
        public void onServiceAdded(int status, BluetoothGattService service) {
            if (callback != null) {
                callback.onServiceAdded(status, service);
            }
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                                BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value == null || offset >= value.length) {
                value = new byte[0];
            } else if (offset > 0) {
                value = Arrays.copyOfRange(value, offset, value.length);
            }
            respond(device, requestId, offset, value);
            if (callback != null) {
                callback.onCharacteristicReadRequest(device, requestId, offset, characteristic);
            }
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                                 BluetoothGattCharacteristic characteristic, boolean preparedWrite,
                                                 boolean responseNeeded, int offset, byte[] value) {
            byte[] stored = value;
            if (offset > 0) {
                byte[] old = characteristic.getValue();
                stored = Arrays.copyOf(old == null ? new byte[0] : old, offset + value.length);
                System.arraycopy(value, 0, stored, offset, value.length);
            }
            characteristic.setValue(stored);
            if (responseNeeded) {
                respond(device, requestId, offset, value);
            }
            if (callback != null) {
                callback.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite,
                        responseNeeded, offset, value);
            }
        }

        @Override
        public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                                            BluetoothGattDescriptor descriptor) {
            respond(device, requestId, offset, descriptor.getValue());
            if (callback != null) {
                callback.onDescriptorReadRequest(device, requestId, offset, descriptor);
            }
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                             boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            descriptor.setValue(value);
            if (responseNeeded) {
                respond(device, requestId, offset, value);
            }
            if (callback != null) {
                callback.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
            }
            if (!BLEPeripheralService.CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
                return;
            }
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            boolean enable = !Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            synchronized (BLEPeripheralManager.this) {
                Set<UUID> subscribed = subscriptions.get(device);
                if (subscribed == null) {
                    subscribed = new HashSet<>();
                    subscriptions.put(device, subscribed);
                }
                if (enable) {
                    subscribed.add(characteristic.getUuid());
                } else {
                    subscribed.remove(characteristic.getUuid());
                }
            }
            int flag = enable ? BLEGattServerCallback.ENABLE_NOTIFICATION_VALUE : BLEGattServerCallback.DISABLE_NOTIFICATION_VALUE;
            if (callback != null) {
                callback.onCharacteristicNotifyRequest(device, requestId, flag, preparedWrite, characteristic, flag, value);
            }
        }

        @Override
        public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
            respond(device, requestId, 0, null);
            if (callback != null) {
                callback.onExecuteWrite(device, requestId, execute);
            }
        }

        @Override
        public void onNotificationSent(BluetoothDevice device, int status) {
            if (callback != null) {
                callback.onNotificationSent(device, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothDevice device, int mtu) {
            if (callback != null) {
                callback.onMtuChanged(device, mtu);
            }
        }

        @Override
        public void onPhyRead(BluetoothDevice device, int txPhy, int rxPhy, int status) {
            if (callback != null) {
                callback.onPhyRead(device, txPhy, rxPhy, status);
            }
        }

        @Override
        public void onPhyUpdate(BluetoothDevice device, int txPhy, int rxPhy, int status) {
            if (callback != null) {
                callback.onPhyUpdate(device, txPhy, rxPhy, status);
            }
        }
    };
}
