/*
 * Implements the shared GATT side of the BLE backend: enabling the adapter, holding one
 * BluetoothGatt connection, and reading, writing and subscribing to characteristics, while
 * subclasses supply only scanning. connect opens the link with one shared callback object, which
 * starts service discovery once connected; the service and characteristic lookups then work
 * because they query the same mBluetoothGatt. The Activity and all listeners are kept through
 * WeakReference, so callers must hold their own strong references. Reads and notifications both
 * pass through checkOnCharacteristicChangeListener, which hex-encodes the value for every live
 * change listener.
 */
package com.milavan.sdk.cnbluetoothprinter.ble.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.milavan.sdk.cnbluetoothprinter.ble.listener.BleScanListener;
import com.milavan.sdk.cnbluetoothprinter.ble.listener.OnCharacteristicChangeListener;
import com.milavan.sdk.cnbluetoothprinter.ble.listener.OnConnectionStateChangeListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public abstract class AbsBleService implements IBleService {

    /**
     * Held weakly so this long-lived service, kept by the BleManager singleton, does not keep a
     * finished Activity alive; refreshActivity swaps in a new one.
     */
    protected WeakReference<Activity> mActivityWeakReference;
    /**
     * Assigned on each getConnectedDevices call; nothing else here reads it.
     */
    protected BluetoothManager bluetoothManager;
    /**
     * May be null on hardware without Bluetooth; enableBluetooth then returns false.
     */
    protected BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Only the latest scan listener is kept; subclasses read it from their scan callbacks.
     */
    protected WeakReference<BleScanListener> mBleScanListener;
    private WeakReference<OnConnectionStateChangeListener> mOnConnectionStateChangeListener;
    /**
     * The one active connection, replaced by connect and used by every GATT operation below, which
     * return null or false while it is null.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Standard Client Characteristic Configuration descriptor, whose value switches notifications
     * on or off at the peripheral.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Shared with subclasses so repeated start calls are ignored while a scan is running.
     */
    protected Boolean isScanning = false;
    /**
     * WeakReference does not override equals, so adding the same listener twice keeps two entries
     * and it is called twice per event. Cleared entries are pruned only when an event is
     * dispatched.
     */
    private Set<WeakReference<OnCharacteristicChangeListener>> mOnCharacteristicChangeListenerSet = new HashSet<>();

    public AbsBleService(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void refreshActivity(Activity activity) {
        this.mActivityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void setBleScanListener(BleScanListener bleScanListener) {
        mBleScanListener = new WeakReference<>(bleScanListener);
    }

    @Override
    public void setOnConnectionStateChangeListener(OnConnectionStateChangeListener onConnectionStateChangeListener) {
        mOnConnectionStateChangeListener = new WeakReference<>(onConnectionStateChangeListener);
    }

    @Override
    public void setOnCharacteristicChangeListener(OnCharacteristicChangeListener onCharacteristicChangeListener) {
        if (onCharacteristicChangeListener != null) {
            // Listeners only accumulate; the interface has no removal method, so one leaves the
            // set only after it has been garbage collected.
            mOnCharacteristicChangeListenerSet.add(new WeakReference<>(onCharacteristicChangeListener));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            // With no live listener only the listener calls are skipped; gatt.close on disconnect
            // and service discovery on connect still run.
            OnConnectionStateChangeListener onConnectionStateChangeListener = mOnConnectionStateChangeListener == null
                    ? null : mOnConnectionStateChangeListener.get();

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (onConnectionStateChangeListener != null) {
                    onConnectionStateChangeListener.connected(gatt.getDevice());
                }

                // Discovery is asynchronous, so getService and getServices return nothing useful
                // until onServicesDiscovered has fired.
                try {
                    // short pause before starting service discovery
                    Thread.sleep(500);
                    discoverServices();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing releases the client interface, so the old mBluetoothGatt cannot be
                // reused and connect must be called again to reconnect.
                gatt.close();
                if (onConnectionStateChangeListener != null) {
                    onConnectionStateChangeListener.disconnected();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                gatt.getServices();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            checkOnCharacteristicChangeListener(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Read results reach the same listeners as notifications, and the listener signature
            // cannot tell the two apart.
            checkOnCharacteristicChangeListener(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] value = characteristic.getValue();
                if (value != null) {
                    System.out.println("===========================ok");
                }
            }
        }
    };

    /**
     * Formats the value once and hands it to every live listener together with the device address
     * and the service and characteristic UUID strings. It returns early when the value is null or
     * no listener is registered.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void checkOnCharacteristicChangeListener(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (mOnCharacteristicChangeListenerSet == null || value == null) {
            return;
        }

        if (mOnCharacteristicChangeListenerSet.size() <= 0) {
            return;
        }

        String deviceId = gatt.getDevice().getAddress();
        String serviceId = characteristic.getService().getUuid().toString();
        String characteristicId = characteristic.getUuid().toString();
        StringBuilder stringBuilder = new StringBuilder();

        //十六进制打印
        for (byte byteChar : value) {
            // Masking with 0xFF gives 0..255, so each byte becomes exactly two lowercase hex
            // digits; for example {0x1B, (byte) 0xA0} becomes "1ba0".
            stringBuilder.append(String.format("%02x", byteChar & 0xFF));
        }

        // An explicit iterator lets cleared references be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<WeakReference<OnCharacteristicChangeListener>> iterator = mOnCharacteristicChangeListenerSet.iterator();
        while (iterator.hasNext()) {
            WeakReference<OnCharacteristicChangeListener> onCharacteristicChangeListenerWeakReference = iterator.next();
            if (onCharacteristicChangeListenerWeakReference == null) {
                iterator.remove();
                continue;
            }

            OnCharacteristicChangeListener onCharacteristicChangeListener = onCharacteristicChangeListenerWeakReference.get();
            if (onCharacteristicChangeListener == null) {
                iterator.remove();
                continue;
            }

            onCharacteristicChangeListener.onCharacteristicChanged(deviceId, serviceId, characteristicId, stringBuilder.toString());
        }
    }

    /**
     * Returns true only when the adapter is already on. When it is off, it shows the system enable
     * dialog if the Activity is still alive and returns false at once; the answer reaches that
     * Activity's onActivityResult with REQUEST_ENABLE_BT, and the caller must check again
     * afterwards.
     */
    @Override
    public boolean enableBluetooth() {
        if (mBluetoothAdapter == null) {
            return false;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

            if (mActivityWeakReference != null) {
                Activity activity = mActivityWeakReference.get();
                if (activity != null) {
                    activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            }

            return false;
        }

        return true;
    }

    /**
     * True means only that the attempt was started; connected and disconnected arrive later
     * through the listener. Returns false for a null adapter or address, or once the Activity is
     * gone, and getRemoteDevice throws IllegalArgumentException for a malformed hardware address.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean connect(String address) {

        if (mBluetoothAdapter == null || address == null) {
            return false;
        }

        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }

        Activity activity = mActivityWeakReference.get();
        if (activity == null) {
            return false;
        }

        // autoConnect true makes the stack retry in the background, so connected may arrive long
        // after this returns. The previous connection is closed before being replaced.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = device.connectGatt(activity, true, mBluetoothGattCallback);

        return true;
    }

    /**
     * Only requests the disconnect; the gatt is closed in onConnectionStateChange when
     * STATE_DISCONNECTED arrives.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Asks the system BluetoothManager, so the list is not limited to this service's own
     * connection. Returns null when the Activity is gone.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public List<BluetoothDevice> getConnectedDevices() {
        if (mActivityWeakReference != null) {
            Activity activity = mActivityWeakReference.get();
            if (activity != null) {
                bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
                List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                return devices;
            }
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void discoverServices() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.discoverServices();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public List<BluetoothGattService> getServices() {
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getServices();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public BluetoothGattService getService(UUID uuid) {
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getService(uuid);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public BluetoothGattCharacteristic getCharacteristic(BluetoothGattService bluetoothGattService, UUID uuid) {
        if (bluetoothGattService == null) {
            return null;
        }
        return bluetoothGattService.getCharacteristic(uuid);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public List<BluetoothGattCharacteristic> getCharacteristics(BluetoothGattService bluetoothGattService) {
        if (bluetoothGattService == null) {
            return null;
        }
        return bluetoothGattService.getCharacteristics();
    }

    /**
     * Two steps are needed: the local setCharacteristicNotification call only routes incoming
     * values to onCharacteristicChanged, while the descriptor write tells the peripheral to send
     * them. Returns false when not connected, when local registration fails, or when the
     * characteristic has no descriptors.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic bluetoothGattCharacteristic, boolean state) {
        if (mBluetoothGatt == null || bluetoothGattCharacteristic == null) {
            return false;
        }

        if (!mBluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, state)) {
            return false;
        }

        List<BluetoothGattDescriptor> bluetoothGattDescriptors = bluetoothGattCharacteristic.getDescriptors();

        if (bluetoothGattDescriptors == null || bluetoothGattDescriptors.size() <= 0) {
            return false;
        }

        // Only the client configuration descriptor gets the notify value, since Android allows
        // one pending descriptor write.
        for (BluetoothGattDescriptor bluetoothGattDescriptor : bluetoothGattDescriptors) {
            if (!CLIENT_CHARACTERISTIC_CONFIG_UUID.equals(bluetoothGattDescriptor.getUuid())) {
                continue;
            }
            bluetoothGattDescriptor.setValue(state
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
        }

        return true;
    }

    /**
     * Asynchronous: true only means the read was queued, and the value arrives through
     * onCharacteristicRead at the change listeners. Android runs one GATT operation at a time, so
     * this returns false while another read or write is pending.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean readCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        if (mBluetoothGatt == null || bluetoothGattCharacteristic == null) {
            return false;
        }

        return mBluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
    }

    /**
     * WRITE_TYPE_DEFAULT asks for a write with response, so onCharacteristicWrite fires once the
     * peripheral acknowledges. setValue runs before the queue check, so a false return still
     * leaves the new value stored in the characteristic object.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean writeCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] value) {
        if (mBluetoothGatt == null || bluetoothGattCharacteristic == null) {
            return false;
        }

        bluetoothGattCharacteristic.setValue(value);
        bluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        return mBluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
    }

    /**
     * Releases the connection immediately, with no disconnect callback to wait for; mBluetoothGatt
     * still refers to the closed object afterwards.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }
}
