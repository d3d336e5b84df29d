/*
 * Manages one Bluetooth link to a printer or scale and hands out printer objects bound to it.
 * Devices that BleDeviceManager supports connect through it on a single-thread executor. Other
 * devices take a classic path: bond first, then connect through BtManager if it is initialized,
 * otherwise through a raw RFCOMM socket on the same executor. The fields mBluetoothDevice,
 * mBluetoothSocket, isConnecting and needReConnect are shared by the connect, status and reconnect
 * methods, and checkConnection uses them to decide whether to reconnect. Printer classes are
 * registered under name fragments and built by reflection around the current socket.
 */
package com.milavan.btlibrary;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;
import com.milavan.btlibrary.printer.interfaces.IBTScale;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.milavan.easybt.BtManager;
import com.milavan.easybt.bluetooth.ClassicBluetooth;
import com.milavan.easybt.callback.ble.BleGattCallback;
import com.milavan.easybt.callback.classic.CbtCallback;
import com.milavan.easybt.data.BtDevice;
import com.milavan.easybt.exception.BleException;
import com.milavan.easybt.utils.BleLog;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketService {

    /**
     * Generic one-argument callback; checkConnection uses it to report whether the link is usable.
     */
    public interface Action<T> {
        void onAction(T t);
    }

    /**
     * Runs BLE connect calls and RFCOMM socket.connect() one at a time, off the caller's thread,
     * so a blocking connect delays any task queued after it.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static final String TAG = "SocketService";
    /**
     * Last classic device requested; disconnect keeps it, and checkConnection reuses it to
     * reconnect.
     */
    private BluetoothDevice mBluetoothDevice;
    /**
     * Set by the RFCOMM path or by a BtManager classic success, and closed before every new
     * classic attempt.
     */
    private BluetoothSocket mBluetoothSocket;
    /**
     * Keys are name fragments that getPrinter matches as substrings of the connected device's
     * name.
     */
    private HashMap<String, Class<? extends IOutPrinter>> mPrinterHashMap = new HashMap<>();

    /**
     * Results arrive only through the listener, on the executor thread, in library callbacks, or
     * directly on the caller's thread. On the classic path a request for the same address with a
     * socket already connected succeeds at once without reconnecting; every other case goes
     * through doConnect.
     */
    public void createAndConnectBluetoothSocket(final BluetoothDevice bluetoothDevice, final OnSocketConnectionListener onSocketConnectionListener) {

        // A null device is not BLE-supported and fails at the null check below. The BLE path never
        // touches mBluetoothDevice or mBluetoothSocket.
        if (BleDeviceManager.getInstance().isSupport(bluetoothDevice)) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        BleDeviceManager.getInstance().connect(bluetoothDevice, new BleDeviceManager.IConnectAction() {
                            @Override
                            public void connected(BluetoothGatt bluetoothGatt, BluetoothDevice device) {
                                if (onSocketConnectionListener != null) {
                                    onSocketConnectionListener.onSuccess();
                                }
                            }

                            @Override
                            public void disconnected(BluetoothGatt bluetoothGatt, BluetoothDevice device) {
                                if (onSocketConnectionListener != null) {
                                    onSocketConnectionListener.onFail();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // An exception thrown while starting the BLE connect is reported as a
                        // failure.
                        onSocketConnectionListener.onFail();
                    }
                }
            });
            return;
        }

        //如果设备为空，直接回调失败
        if (bluetoothDevice == null){
            onSocketConnectionListener.onFail();
            return;
        }

        //如果之前未建立过socket连接，先赋值BluetoothDevice，然后去重连。
        if (mBluetoothDevice == null){
            mBluetoothDevice = bluetoothDevice;
            doConnect(bluetoothDevice, onSocketConnectionListener);
        }else {
            String address = mBluetoothDevice.getAddress();
            String address1 = bluetoothDevice.getAddress();

            // An empty address on either side counts as a different device. For example, a stored
            // address ending in 01 and a new one ending in 02 replace the stored device and start
            // a new connect.
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(address1) || !address.equals(address1)){
                mBluetoothDevice = bluetoothDevice;
                doConnect(bluetoothDevice, onSocketConnectionListener);
                //如果BluetoothDevice相同，判断socket连接状态，如果已经连接，回调成功，
                //如果未连接，去做连接
            }else {
                if(mBluetoothSocket == null){
                    doConnect(bluetoothDevice, onSocketConnectionListener);
                }else {
                    if (mBluetoothSocket.isConnected()){
                        onSocketConnectionListener.onSuccess();
                    }else {
                        doConnect(bluetoothDevice, onSocketConnectionListener);
                    }
                }
            }
        }
    }

    /**
     * Cleared after a classic success, whether through RFCOMM, BtManager or checkConnection; only
     * setNeedReConnect sets it. Together with BtManager auto-connect it makes isSocketConnected
     * report true and lets checkConnection reconnect. A BLE success in doConnectNew leaves it
     * unchanged.
     */
    boolean needReConnect = false;
    /**
     * Set while doConnectNew or the RFCOMM path of doConnect is connecting, and cleared when that
     * attempt ends. checkConnection uses it to avoid
     * starting a second attempt while one is still in flight.
     */
    boolean isConnecting = false;


    /**
     * Classic is tried first when the device supports both, and only a classic success stores a
     * socket. A bonding callback ends the attempt with onBonding instead of success or failure.
     */
    private void doConnectNew(BluetoothDevice bluetoothDevice, final OnSocketConnectionListener onSocketConnectionListener) {

        try {
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
                mBluetoothSocket = null;
            }

            BtDevice btDevice = new BtDevice(bluetoothDevice);

            // The connect callbacks below clear this flag again, as does the last branch for a
            // device that supports neither classic nor BLE.
            isConnecting = true;

            if (btDevice.canClassic()) {

                BtManager.getInstance().connectCbt(btDevice, new CbtCallback() {
                    @Override
                    public void onStartConnect() {
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BtDevice device) {

                    }

                    @Override
                    public void onBonding(BtDevice device) {

                        super.onBonding(device);
                        isConnecting = false;
                        if (onSocketConnectionListener != null) {
                            onSocketConnectionListener.onBonding();
                        }
                    }

                    @Override
                    public void onConnectFail(BtDevice btDevice, BleException exception) {
                        isConnecting = false;
                        if (onSocketConnectionListener != null) {
                            onSocketConnectionListener.onFail();
                        }
                    }

                    @Override
                    public void onConnectSuccess(ClassicBluetooth cbt) {
                        isConnecting = false;
                        needReConnect = false;
                        // Stored so that pickerPrinter can pass it to printer constructors and
                        // isSocketConnected can query it.
                        mBluetoothSocket = cbt.getmBluetoothSocket();
                        if (onSocketConnectionListener != null) {
                            onSocketConnectionListener.onSuccess();
                        }
                    }
                });

            } else if (btDevice.canBle()) {
                BtManager.getInstance().connectBle(btDevice, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {

                    }

                    @Override
                    public void onConnectFail(BtDevice btDevice, BleException exception) {
                        isConnecting = false;
                        if (onSocketConnectionListener != null) {
                            onSocketConnectionListener.onFail();
                        }
                    }

                    @Override
                    public void onConnectSuccess(BtDevice btDevice, BluetoothGatt gatt, int status) {
                        isConnecting = false;
                        if (onSocketConnectionListener != null) {
                            onSocketConnectionListener.onSuccess();
                        }

                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BtDevice device, BluetoothGatt gatt, int status) {

                    }
                });
            } else {
                BleLog.e("doConnectNew:not support ble!");
                isConnecting = false;
                if (onSocketConnectionListener != null) {
                    onSocketConnectionListener.onFail();
                }
            }
        } catch (Exception e) {
            // A failure while closing the old socket or starting the connect is reported as a
            // failure here.
            onSocketConnectionListener.onFail();
            BleLog.e(e.getLocalizedMessage());
        }
    }


    /**
     * Bonding comes first. If createBond returns true, the call reports onBonding and returns
     * without connecting, so a caller must call again once bonding finishes. If createBond returns
     * false, the connect still proceeds.
     */
    private void doConnect(final BluetoothDevice bluetoothDevice, final OnSocketConnectionListener onSocketConnectionListener) {
        try {
            //如果socket已经建立过，先关闭，然后重连
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
                mBluetoothSocket = null;
            }

            //判断配对状态，如果需要配对，先去配对
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                boolean result = bluetoothDevice.createBond();
                if (result) {
                    BleLog.e(TAG, "bonding...");
                    onSocketConnectionListener.onBonding();
                    return;
                }
            }
            if (BtManager.getInstance().isInited()) {
                doConnectNew(bluetoothDevice, onSocketConnectionListener);
            } else {
                //建立RFCOMM socket，在线程池中异步连接
                mBluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

                // A fresh socket is not expected to be connected already, so a null socket or an
                // already-connected one is reported as failure.
                if (mBluetoothSocket == null || mBluetoothSocket.isConnected()) {
                    onSocketConnectionListener.onFail();
                } else {
                    // Captured in a final local so the task connects the socket created here, even
                    // if another call replaces or clears mBluetoothSocket before the task runs.
                    final BluetoothSocket socket = mBluetoothSocket;
                    isConnecting = true;
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                socket.connect();
                                isConnecting = false;
                                needReConnect = false;
                                // Runs on the executor thread, so listeners must not assume the
                                // main thread.
                                onSocketConnectionListener.onSuccess();
                            } catch (IOException e) {
                                isConnecting = false;
                                e.printStackTrace();
                                onSocketConnectionListener.onFail();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onSocketConnectionListener.onFail();
        }

    }

    /**
     * Checks in order. An active BLE link is true. A pending reconnect with auto-connect on is
     * also reported as true, so callers do not see a drop that checkConnection will repair.
     * Otherwise a null socket gives false even if BtManager knows the address; a non-null socket
     * gives true if it is connected or BtManager reports the stored address connected.
     */
    public boolean isSocketConnected() {
        boolean isBleConnected = BleDeviceManager.getInstance().isConnected();
        if (isBleConnected) {
            return true;
        }

        if (mBluetoothDevice != null && needReConnect && BtManager.getInstance().isAutoConnect()) {
            return true;
        }

        return mBluetoothSocket == null ? false : mBluetoothSocket.isConnected() || (mBluetoothDevice != null && BtManager.getInstance().isConnected(mBluetoothDevice.getAddress()));
    }


    /**
     * checkConnection calls onReConnecting, onReConnectFail and onReConnectSuccess while it works.
     */
    public interface BtLifeCycle {

        void onDisConnect();

        void onReConnecting();

        void onReConnectFail();

        void onReConnectSuccess();
    }

    /**
     * May be null; every call through it is skipped then.
     */
    BtLifeCycle lifeCycle = null;

    /**
     * Reports true at once when there is nothing to reconnect: no stored device, auto-connect off,
     * or no reconnect pending. If an attempt is in flight, it reports false and notifies
     * onReConnecting without starting another. Otherwise it reconnects the stored device through
     * doConnect.
     */
    public void checkConnection(final Action<Boolean> callback) {
        boolean autoConnect = BtManager.getInstance().isAutoConnect();
        if (mBluetoothDevice == null || !autoConnect || !needReConnect) {
            Log.d(TAG, "conn  is Good!");
            if (callback != null) {
                callback.onAction(true);
            }
            return;
        }

        if (isConnecting) {
            if (callback != null) {
                callback.onAction(false);
            }
            if (lifeCycle != null) {
                lifeCycle.onReConnecting();
            }
            return;
        }

        // doConnect sets isConnecting on both the BtManager and RFCOMM routes. A bonding result in
        // the listener below only logs.
        doConnect(mBluetoothDevice, new OnSocketConnectionListener() {
            @Override
            public void onSuccess() {
                needReConnect = false;
                if (callback != null) {
                    callback.onAction(true);
                }
                if (lifeCycle != null) {
                    lifeCycle.onReConnectSuccess();
                }
                BleLog.d(TAG, "re connect success!");
            }

            @Override
            public void onBonding() {
                BleLog.d(TAG, "re connect fail!   onBonding");
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onAction(false);
                }
                if (lifeCycle != null) {
                    lifeCycle.onReConnectFail();
                }
                BleLog.d(TAG, "re connect fail!");
            }
        });
    }

    /**
     * Blocks the calling thread on the existing socket and does nothing if there is none. An
     * IOException is only printed, so callers learn the outcome from isSocketConnected.
     */
    public void reConnect() {
        try {
            if (mBluetoothSocket != null) {
                mBluetoothSocket.connect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * BLE is always disconnected first. If a socket exists, it is closed and the method returns
     * without asking BtManager to disconnect; false comes only from a failed close. The stored
     * device is kept for later reconnects.
     */
    public boolean disconnect() {
        BleDeviceManager.getInstance().disConnect();
        if (mBluetoothSocket != null) {
            try {
                mBluetoothSocket.close();
                mBluetoothSocket = null;
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (mBluetoothDevice != null) {
            BtManager.getInstance().disconnect(mBluetoothDevice.getAddress());
        }
        return true;
    }

    /**
     * Ignores an empty name or a null class, and a repeated name replaces the earlier class. The
     * class needs a public constructor taking a BluetoothSocket, otherwise pickerPrinter logs the
     * error and yields nothing for that key.
     */
    public void registerPrinter(String bleDeviceName, Class<? extends IOutPrinter> iOutPrinterClass) {
        if (TextUtils.isEmpty(bleDeviceName)) {
            return;
        }
        if (iOutPrinterClass == null) {
            return;
        }
        mPrinterHashMap.put(bleDeviceName, iOutPrinterClass);
    }

    public void unregisterPrinter(String bleDeviceName) {
        if (TextUtils.isEmpty(bleDeviceName)) {
            return;
        }
        mPrinterHashMap.remove(bleDeviceName);
    }

    public void clearPrinter() {
        mPrinterHashMap.clear();
    }

    /**
     * When BLE is connected, the BLE device's name wins over the stored classic device.
     */
    private String getCurrentPrinterName() {
        if (BleDeviceManager.getInstance().isConnected()) {
            BluetoothDevice currentBluetoothDevice = BleDeviceManager.getInstance().getCurrentDevice();
            return currentBluetoothDevice == null ? null : currentBluetoothDevice.getName();
        }
        // Returns null when neither a BLE link nor a classic device exists.
        return mBluetoothDevice == null ? null : mBluetoothDevice.getName();
    }

    /**
     * Returns the map's live key set, so later register or unregister calls show through it.
     */
    public Set<String> getPrintersName() {
        return mPrinterHashMap.keySet();
    }

    /**
     * With BLE connected, BleDeviceManager's printer is returned and the registry is ignored.
     * Otherwise every key contained in the device name is collected and tried longest first, and
     * the first class that builds wins. For the name "XP-58IIH" with keys "XP" and "XP-58",
     * "XP-58" is tried before "XP". A null device name matches nothing and gives null.
     */
    private IOutPrinter getPrinter() {
        String recPrinter = getCurrentPrinterName();

        boolean connected = BleDeviceManager.getInstance().isConnected();
        if (connected) {
            return BleDeviceManager.getInstance().getPrinter();
        }

        Set<String> keySet = mPrinterHashMap.keySet();
        List<String> validKey = new ArrayList<>();
        for (String inKey : keySet) {
            if (inKey == null || recPrinter == null) {
                continue;
            }
            int index = recPrinter.indexOf(inKey);
            if (index >= 0) {
                validKey.add(inKey);
            }
        }
        // Sorts by descending length. Keys of equal length keep the order they came out of the
        // HashMap, which is unspecified.
        Collections.sort(validKey, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int o1Length = o1 == null ? 0 : o1.length();
                int o2Length = o2 == null ? 0 : o2.length();
                return (o2Length - o1Length);
            }
        });

        for (String pickKey : validKey) {
            IOutPrinter printer = pickerPrinter(pickKey);
            if (printer != null) {
                return printer;
            }
        }

        return null;
    }

    //name need in recPrinter
    private IOutPrinter pickerPrinter(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        IOutPrinter outPrinter = null;
        Class<? extends IOutPrinter> iOutPrinterClass = mPrinterHashMap.get(name);
        if (iOutPrinterClass != null) {
            try {
                Constructor<? extends IOutPrinter> declaredConstructor = iOutPrinterClass.getConstructor(BluetoothSocket.class);
                outPrinter = declaredConstructor.newInstance(mBluetoothSocket);
                if (outPrinter != null && mBluetoothDevice != null) {
                    try {
                        outPrinter.setDevInfo(mBluetoothDevice.getName(), mBluetoothDevice.getAddress());
                    } catch (Exception e) {
                    }
                }
            } catch (Throwable e) {
                BleLog.e("Printer", TAG + Log.getStackTraceString(e));
            }
        }
        return outPrinter;
    }


    /**
     * Uses the same lookup as getOutPrinter and returns the result only if it also implements
     * IBTScale; otherwise null.
     */
    public IBTScale getScale() {
        IOutPrinter iOutPrinter = getPrinter();

        if (iOutPrinter != null && iOutPrinter instanceof IBTScale) {
            return (IBTScale) iOutPrinter;
        }

        return null;
    }

    /**
     * On the classic path each call builds a fresh printer, so the listener is attached only to
     * the instance returned here.
     */
    public IOutPrinter getOutPrinter(PrintListener printListener) {
        IOutPrinter iOutPrinter = getPrinter();

        if (iOutPrinter != null) {
            iOutPrinter.setPrintListener(printListener);
        }

        return iOutPrinter;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public void setLifeCycle(BtLifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public BtLifeCycle getLifeCycle() {
        return lifeCycle;
    }

    /**
     * Setting true arms the reconnect in checkConnection and the optimistic answer in
     * isSocketConnected; a later classic success clears it.
     */
    public void setNeedReConnect(boolean needReConnect) {
        this.needReConnect = needReConnect;
    }
}
