/*
 * Keeps one eagerly created manager that mounts one Bluetooth LE balance at a time and relays its
 * events. mountBleBalance caches the system BluetoothManager and adapter through initialize, tears
 * down any current device, then builds, connects and records a new one by address. The manager
 * registers itself on each device, and its ICallback methods forward data, errors and state
 * changes to each listener in _callbacks. Commands go either to the current device or to any
 * recorded device by address.
 */
package velmetia.com.blelib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velmetia.com.blelib.base.ICallback;
import velmetia.com.blelib.base.IDevice;
import velmetia.com.blelib.devices.pk30.PK30Balance;
import velmetia.com.blelib.service.CNBLeDevice;

public class CNDeviceManager implements ICallback {
    private final static String TAG = "CNDeviceManager";
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private static CNDeviceManager instance = new CNDeviceManager();
    private CNBLeDevice balanceDevice = null;

    /**
     * Listeners for relayed events; registering the same one twice makes it receive each event
     * twice.
     */
    List<ICallback> _callbacks;
    Context context = null;
    /**
     * An entry is added on each mount and is replaced only by a later mount at the same address.
     */
    private Map<String, CNBLeDevice> _balanceDevices = new HashMap<String, CNBLeDevice>();

    private CNDeviceManager() {
        _callbacks = new ArrayList<ICallback>();
    }

    public CNBLeDevice mountBleBalance(Context context, String name, String address, ICallback callback) {
        initialize(context);
        // The old device is disconnected and cleared before makeDevice runs, so a name that
        // makeDevice rejects leaves no device mounted.
        if (balanceDevice != null) {
            // 删除旧的对象
            balanceDevice.disconnect();
            balanceDevice.clear();
            balanceDevice = null;
        }

        balanceDevice = makeDevice(context, name, address);
        if (balanceDevice == null) return null;
        if (callback != null)
            balanceDevice.registerListener(callback);
        // The manager listens on the device so it can relay its events to _callbacks.
        balanceDevice.registerListener(this);
        _balanceDevices.put(address, balanceDevice);
        return balanceDevice;
    }

    public CNBLeDevice getBalanceDevice() {
        return balanceDevice;
    }

    public void unmountBleBalance() {
        if (balanceDevice == null) return;
        balanceDevice.disconnect();
        balanceDevice = null;
    }

    private CNBLeDevice makeDevice(Context context, String name, String address) {
        if (name == null) return null;

        // Matching is a case-insensitive substring test: "MyJD100x" lowers to "myjd100x" and
        // builds a PK30Balance, while other names give null.
        if (name.toLowerCase().indexOf("jd100") >= 0) {
            CNBLeDevice device = new PK30Balance(context, mBluetoothAdapter);
            // Connection starts here, before mountBleBalance registers any listener on the device.
            device.connect(address, "0000fff3-0000-1000-8000-00805f9b34fb", "0000fff6-0000-1000-8000-00805f9b34fb");
            return device;
        }
        return null;
    }

    public boolean initialize(Context context) {
        this.context = context;
        // The manager and adapter are fetched once and reused. A false return means one of them
        // was unavailable, and context is replaced on every call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
                return false;
            }
        }

        return true;
    }

    public boolean sendCommand(String cmd, Map<String, Object> data) {
        if (balanceDevice == null) return false;
        return balanceDevice.sendCommand(cmd, data);
    }

    /**
     * Looks up any device recorded by mountBleBalance; an unknown address returns false.
     */
    public boolean sendCommand(String mac, String cmd, Map<String, Object> data) {
        IDevice dv = _balanceDevices.get(mac);
        if (dv == null) return false;
        return dv.sendCommand(cmd, data);
    }

    public static CNDeviceManager getInstance() {
        return instance;
    }

    @Override
    public void notifyData(IDevice device, String type, String data) {
        for (ICallback icb : _callbacks) {
            icb.notifyData(device, type, data);
        }
    }

    @Override
    public void notifyError(IDevice device, String errCode, String errMsg) {
        for (ICallback icb : _callbacks) {
            icb.notifyError(device, errCode, errMsg);
        }
    }

    @Override
    public void notifyStateChanged(IDevice device, String state) {
        for (ICallback icb : _callbacks) {
            icb.notifyStateChanged(device, state);
        }
    }

    public void registerListener(ICallback callback) {
        if (_callbacks == null || callback == null) return;
        _callbacks.add(callback);
    }

    public void unRegisterListener(ICallback callback) {
        _callbacks.remove(callback);
    }
}
