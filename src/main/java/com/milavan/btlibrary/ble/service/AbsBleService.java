/*
 * Shared BLE client logic holding one BluetoothGatt connection plus weak references to the
 * activity and all listeners; subclasses add only scanning. connect stops scanning, drops any
 * earlier connection and opens a new one with autoConnect; the callback then notifies the state
 * listener, waits, and starts service discovery, whose result goes to the same listener.
 * Characteristic reads and notifications both end in checkOnCharacteristicChangeListener, which
 * hex-encodes the value and fans it out to every registered value listener. Enabling notify both
 * sets the local flag and writes the client configuration descriptor.
 */
package com.milavan.btlibrary.ble.service;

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

import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.BleScanResultListener;
import com.milavan.btlibrary.ble.listener.OnCharacteristicChangeListener;
import com.milavan.btlibrary.ble.listener.OnConnectionStateChangeListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public abstract class AbsBleService implements IBleService {
    protected WeakReference<Activity> mActivityWeakReference = null;
    /**
     * Taken once at construction; null on hardware without Bluetooth, which is why the
     * adapter-based methods test it first.
     */
    protected BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    protected BluetoothManager bluetoothManager;

    /**
     * Set by subclasses from the result of starting a scan and cleared when stopping, so a second
     * start is ignored while one runs.
     */
    protected Boolean isScanning = false;

    protected WeakReference<BleScanListener> mBleScanListener;
    protected WeakReference<BleScanResultListener> mBleScanResultListener;

    private WeakReference<OnConnectionStateChangeListener> mOnConnectionStateChangeListener;
    /**
     * WeakReference does not override equals, so registering the same listener twice creates two
     * entries and it is called twice for each value.
     */
    private Set<WeakReference<OnCharacteristicChangeListener>> mOnCharacteristicChangeListenerSet = new HashSet<>();

    /**
     * The one connection all read, write, notify and service calls act on; connect replaces it and
     * disconnect sets it to null.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor, whose value switches
     * notifications on the peripheral.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public AbsBleService(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void refreshActivity(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void setBleScanListener(BleScanListener listener) {
        mBleScanListener = new WeakReference<>(listener);
    }

    @Override
    public void setBleScanResultListener(BleScanResultListener listener) {
        this.mBleScanResultListener = new WeakReference<>(listener);
    }

    @Override
    public void setOnConnectionStateChangeListener(OnConnectionStateChangeListener listener) {
        mOnConnectionStateChangeListener = new WeakReference<>(listener);
    }

    /**
     * Null is ignored; there is no removal method, so an entry leaves the set only after its
     * listener is garbage collected.
     */
    @Override
    public void setOnCharacteristicChangeListener(OnCharacteristicChangeListener listener) {
        if (listener != null) {
            mOnCharacteristicChangeListenerSet.add(new WeakReference<>(listener));
        }
    }

    /**
     * Skips everything when the value is null or no listener is registered; otherwise builds one
     * hex string and calls each live listener with it.
     */
    private void checkOnCharacteristicChangeListener(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (mOnCharacteristicChangeListenerSet != null && value != null && mOnCharacteristicChangeListenerSet.size() > 0) {
            String deviceId = gatt.getDevice().getAddress();
            String serviceUuid = characteristic.getService().getUuid().toString();
            String characteristicUuid = characteristic.getUuid().toString();
            StringBuilder sb = new StringBuilder();
            for (byte b : value) {
                // Masking with 0xff keeps negative bytes positive: bytes 0x0A and -1 become "0a"
                // and "ff", so the value "0aff".
                sb.append(String.format("%02x", b & 0xff));
            }
            // The explicit iterator allows entries whose listener was collected to be removed
            // during the walk.
            Iterator iterator = mOnCharacteristicChangeListenerSet.iterator();
            while (iterator.hasNext()) {
                WeakReference<OnCharacteristicChangeListener> weakReference = (WeakReference<OnCharacteristicChangeListener>) iterator.next();
                if (weakReference != null) {
                    OnCharacteristicChangeListener listener = weakReference.get();
                    if (listener != null) {
                        listener.onCharacteristicChanged(deviceId, serviceUuid, characteristicUuid, sb.toString());
                        // Skips the removal below, so only cleared or null references are dropped.
                        continue;
                    }
                    iterator.remove();
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * One callback object serves every connection this instance opens.
     */
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            System.out.println("======================onConnectionStateChange");
            // If the listener has been collected, only the listener calls are skipped; gatt.close()
            // on disconnect and service discovery on connect still run.
            OnConnectionStateChangeListener listener = mOnConnectionStateChangeListener == null
                    ? null : mOnConnectionStateChangeListener.get();
            // The listener hears of the connection before discovery starts; after a 500 ms pause
            // discoverServices acts on the mBluetoothGatt field, not the gatt argument, and does
            // nothing if that field was cleared meanwhile.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                System.out.println("======================STATE_CONNECTED");
                if (listener != null) {
                    listener.connected(gatt.getDevice());
                }
                try {
                    Thread.sleep(500);
                    discoverServices();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                System.out.println("======================STATE_DISCONNECTED");
                // Closes the object delivered in the callback, but the mBluetoothGatt field keeps
                // pointing at it until disconnect or the next connect.
                gatt.close();
                if (listener != null) {
                    listener.disconnected();
                }
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                System.out.println("======================STATE_CONNECTING");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                System.out.println("======================STATE_DISCONNECTING");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Failed discoveries and a null list are dropped without telling the listener.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> serviceList = gatt.getServices();
                if (serviceList != null) {
                    if (mOnConnectionStateChangeListener == null) {
                        return;
                    }
                    OnConnectionStateChangeListener listener = mOnConnectionStateChangeListener.get();
                    if (listener == null) {
                        return;
                    }
                    listener.onServicesDiscovered(serviceList);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Notifications from the peripheral reach value listeners here.
            checkOnCharacteristicChangeListener(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Read results use the same path as notifications, so a listener cannot tell them
            // apart, and the read status is not checked before reporting.
            checkOnCharacteristicChangeListener(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // A successful write is only logged; no listener hears about it.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] bytes = characteristic.getValue();
                if (bytes != null) {
                    System.out.println("===========================ok");
                }
            }
        }
    };

    @Override
    public boolean isEnable() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    @Override
    public boolean enableBluetooth() {
        if (mBluetoothAdapter == null) {
            return false;
        }
        // When Bluetooth is off it shows the system enable request with request code 1001 and
        // returns false; the answer reaches the activity's onActivityResult, and nothing here
        // waits for it.
        if (!mBluetoothAdapter.isEnabled()) {
            //开启ble蓝牙
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (mActivityWeakReference != null) {
                Activity activity = mActivityWeakReference.get();
                if (activity != null) {
                    activity.startActivityForResult(intent, 1001);
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean connect(String address) {
        // A malformed address makes getRemoteDevice throw rather than return false.
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }

        // The constructor always sets this reference, so only the activity itself can be null
        // here.
        final Activity activity = mActivityWeakReference.get();
        if (activity == null) {
            return false;
        }

        // Tears down the previous link so only one GATT object is ever held.
        if (mBluetoothGatt != null) {
            disconnect();
        }

        // Scanning is stopped before the connection attempt.
        stopLeScan();

        // From API 23 the LE transport is forced; with autoConnect true the link forms whenever
        // the device becomes reachable, so true means only that the request was issued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBluetoothGatt = device.connectGatt(activity, true, mBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = device.connectGatt(activity, true, mBluetoothGattCallback);
        }
        return true;
    }

    @Override
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    @Override
    public List<BluetoothDevice> getConnectedDevices() {
        // Also stores the system BluetoothManager in a field; null when the activity is gone.
        if (mActivityWeakReference != null) {
            Activity activity = mActivityWeakReference.get();
            if (activity != null) {
                bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
                return bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
            }
        }
        return null;
    }

    @Override
    public void discoverServices() {
        // Asynchronous; the list arrives in onServicesDiscovered.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.discoverServices();
        }
    }

    @Override
    public List<BluetoothGattService> getServices() {
        // Returns whatever the last service discovery produced.
        if (mBluetoothGatt == null) {
            return null;
        }

        return mBluetoothGatt.getServices();
    }

    @Override
    public BluetoothGattService getService(UUID uuid) {
        if (mBluetoothGatt == null) {
            return null;
        }

        return mBluetoothGatt.getService(uuid);
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristic(BluetoothGattService service, UUID characteristicId) {
        if (service == null) {
            return null;
        }

        return service.getCharacteristic(characteristicId);
    }

    @Override
    public List<BluetoothGattCharacteristic> getCharacteristics(BluetoothGattService service) {
        if (service == null) {
            return null;
        }

        return service.getCharacteristics();
    }

    @Override
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic bluetoothGattCharacteristic, boolean state) {

        // True only when the local flag was accepted and the characteristic has at least one
        // descriptor, even if none is the configuration descriptor; a characteristic with no
        // descriptors returns false after the local flag was already set.
        if (mBluetoothGatt != null && bluetoothGattCharacteristic != null) {
            // This only sets the local flag. The config descriptor write below is what tells the
            // peripheral to send notifications.
            if (mBluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, state)) {
                List<BluetoothGattDescriptor> bluetoothGattDescriptorList = bluetoothGattCharacteristic.getDescriptors();
                if (bluetoothGattDescriptorList != null && bluetoothGattDescriptorList.size() > 0) {
                    for (BluetoothGattDescriptor bluetoothGattDescriptor : bluetoothGattDescriptorList) {
                        if (!CLIENT_CHARACTERISTIC_CONFIG_UUID.equals(bluetoothGattDescriptor.getUuid())) {
                            continue;
                        }
                        // Only notifications are switched, not indications; the writeDescriptor
                        // result is not checked.
                        bluetoothGattDescriptor.setValue(state ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        mBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean readCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        if (mBluetoothGatt != null && bluetoothGattCharacteristic != null) {
            return mBluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
        }

        return false;
    }

    @Override
    public boolean writeCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] value) {
        if (mBluetoothGatt != null && bluetoothGattCharacteristic != null) {
            // The value is stored on the characteristic before the write; WRITE_TYPE_DEFAULT asks
            // for a response, and the boolean says only whether the request was queued, with
            // completion in onCharacteristicWrite.
            bluetoothGattCharacteristic.setValue(value);
            bluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            return mBluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
        }

        return false;
    }

    @Override
    public void close() {
        // Closes without clearing the field, so later calls still reach the closed object.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }
}
