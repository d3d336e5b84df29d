package com.brinovia.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brinovia.bean.BluetoothDeviceWrapper;
import com.brinovia.bean.QuickConnectionParam;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

/**
 * BLE central API of the module SDK (one per process). Scans with the adapter's LE scan (started,
 * restarted and stopped by the runnables of this package on the main looper), connects one GATT
 * link, picks the first writable characteristic for sending and subscribes to every notifying
 * one. Data goes out in 20-byte packets, each waiting for the stack's write confirmation.
 */
public class FscBleCentralApiImp implements FscBleCentralApi {

    private static final String TAG = "FscBLE";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET_SIZE = 20;
    private static final long WRITE_WAIT_MS = 3000;

    private static FscBleCentralApiImp instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object writeLock = new Object();

    BluetoothAdapter bluetoothAdapter;
    FscBleCentralCallbacks mUiCallback;
    FscBleCentralCallbacks quickConnectCallbacks;
    boolean ready = false;
    /** Set by a beacon authentication answer; a plain connect never asks for one. */
    boolean mAuthOK = false;
    byte[] authResponse;

    private BluetoothGatt gatt;
    private BluetoothDevice device;
    private BluetoothGattCharacteristic writeCharacteristic;
    private boolean connected = false;
    private boolean scanning = false;
    private boolean writeDone = false;
    private boolean writeOk = false;
    private final ArrayDeque<BluetoothGattDescriptor> pendingDescriptors = new ArrayDeque<BluetoothGattDescriptor>();

    final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice found, int rssi, byte[] scanRecord) {
            BluetoothDeviceWrapper wrapper = new BluetoothDeviceWrapper(found, rssi, scanRecord);
            if (quickConnectCallbacks != null) {
                quickConnectCallbacks.blePeripheralFound(wrapper, rssi, scanRecord);
                return;
            }
            if (mUiCallback != null) {
                mUiCallback.blePeripheralFound(wrapper, rssi, scanRecord);
            }
        }
    };

    private FscBleCentralApiImp(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized FscBleCentralApiImp getInstance(Context context) {
        if (instance == null) {
            instance = new FscBleCentralApiImp(context);
        }
        return instance;
    }

    /**
     * The instance made by getInstance(Context), or null before that.
     */
    public static synchronized FscBleCentralApiImp getInstance() {
        return instance;
    }

    static void printLog(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public boolean initialize() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        handler.post(new InitFlagSetter(this));
        return true;
    }

    @Override
    public void setCallbacks(FscBleCentralCallbacks callbacks) {
        mUiCallback = callbacks;
    }

    public void setQuickConnectCallbacks(FscBleCentralCallbacks callbacks) {
        quickConnectCallbacks = callbacks;
    }

    /**
     * Starts (or restarts) the LE scan; a timeout above zero stops it after that many ms.
     */
    @Override
    public void startScan(int timeoutMs) {
        if (bluetoothAdapter == null) {
            return;
        }
        if (scanning) {
            stopLeScan();
            scanning = true;
            handler.postDelayed(new LeScanRestarter(this), 100);
        } else {
            scanning = true;
            handler.post(new LeScanStarter(this));
        }
        if (timeoutMs > 0) {
            handler.postDelayed(new ScanStopper(this), timeoutMs);
        }
    }

    /**
     * Scans for the quick-connect callbacks for at most timeoutMs; they pick the module.
     */
    public void startQuickConnect(int timeoutMs, QuickConnectionParam param) {
        if (bluetoothAdapter == null) {
            initialize();
        }
        if (bluetoothAdapter == null) {
            throw new IllegalStateException("Bluetooth is not available");
        }
        scanning = true;
        handler.post(new LeScanStarter(this));
        handler.postDelayed(new ApiTaskRunner(this), timeoutMs);
    }

    public void stopLeScan() {
        scanning = false;
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    public void stopScan() {
        handler.removeCallbacksAndMessages(null);
        stopLeScan();
    }

    @Override
    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        if (gatt != null) {
            gatt.close();
            gatt = null;
            connected = false;
            writeCharacteristic = null;
        }
        ready = false;
        device = bluetoothAdapter.getRemoteDevice(address);
        gatt = device.connectGatt(context, false, gattCallback);
        return gatt != null;
    }

    @Override
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * Sends data in 20-byte packets; false when not connected or a packet was not confirmed.
     */
    @Override
    public boolean send(byte[] data) throws InterruptedException {
        if (!connected || gatt == null || writeCharacteristic == null || data == null) {
            return false;
        }
        int sent = 0;
        while (sent < data.length) {
            byte[] packet = Arrays.copyOfRange(data, sent, Math.min(data.length, sent + PACKET_SIZE));
            synchronized (writeLock) {
                writeDone = false;
                writeOk = false;
                writeCharacteristic.setValue(packet);
                if (!gatt.writeCharacteristic(writeCharacteristic)) {
                    return false;
                }
                long end = System.currentTimeMillis() + WRITE_WAIT_MS;
                while (!writeDone) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        return false;
                    }
                    writeLock.wait(left);
                }
                if (!writeOk) {
                    return false;
                }
            }
            sent += packet.length;
            if (mUiCallback != null) {
                mUiCallback.sendPacketProgress(gatt, device, writeCharacteristic, sent, packet);
            }
        }
        return true;
    }

    /**
     * A beacon that did not authenticate is dropped.
     */
    void onBeaconAuthFailed(int code, String msg) {
        printLog("auth failed " + code + ": " + msg);
        disconnect();
    }

    private static String toHex(byte[] value) {
        StringBuilder sb = new StringBuilder();
        if (value != null) {
            for (byte b : value) {
                sb.append(String.format("%02X", b));
            }
        }
        return sb.toString();
    }

    private void writeNextDescriptor(BluetoothGatt g) {
        BluetoothGattDescriptor d;
        while ((d = pendingDescriptors.poll()) != null) {
            if (g.writeDescriptor(d)) {
                return;
            }
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                ready = false;
                writeCharacteristic = null;
                g.close();
                if (gatt == g) {
                    gatt = null;
                }
                synchronized (writeLock) {
                    writeDone = true;
                    writeLock.notifyAll();
                }
                if (mUiCallback != null) {
                    mUiCallback.blePeripheralDisonnected(g, g.getDevice());
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                g.disconnect();
                return;
            }
            pendingDescriptors.clear();
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if (writeCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = c;
                    }
                    if ((p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 && g.setCharacteristicNotification(c, true)) {
                        BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
                        if (d != null) {
                            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            pendingDescriptors.add(d);
                        }
                    }
                }
            }
            writeNextDescriptor(g);
            connected = true;
            handler.post(new ReadyFlagSetter(FscBleCentralApiImp.this));
            if (mUiCallback != null) {
                mUiCallback.blePeripheralConnected(g, g.getDevice());
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            writeNextDescriptor(g);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            synchronized (writeLock) {
                writeDone = true;
                writeOk = status == BluetoothGatt.GATT_SUCCESS;
                writeLock.notifyAll();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] value = c.getValue();
            if (mUiCallback != null) {
                mUiCallback.packetReceived(g, g.getDevice(), c.getService(), c,
                        value == null ? "" : new String(value), toHex(value), value,
                        String.valueOf(System.currentTimeMillis()));
            }
        }
    };
}
