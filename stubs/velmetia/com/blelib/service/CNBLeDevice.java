// Stand-in for the BLE scale SDK's (velmetia blelib) base device. No scale is driven here: the
// device keeps the address and UUIDs it was given, reports its state changes to its listeners,
// and refuses commands while it is not connected (it never gets connected without the SDK).
package velmetia.com.blelib.service;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import velmetia.com.blelib.base.ICallback;
import velmetia.com.blelib.base.IDevice;

public abstract class CNBLeDevice implements IDevice {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    protected final Context context;
    protected final BluetoothAdapter adapter;
    private final List<ICallback> listeners = new ArrayList<>();
    private String address;
    private String name;
    private int state = STATE_DISCONNECTED;

    protected CNBLeDevice(Context context, BluetoothAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public boolean connect(String address, String serviceUuid, String characteristicUuid) {
        this.address = address;
        if (adapter != null && address != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            name = adapter.getRemoteDevice(address).getName();
        }
        setState(STATE_CONNECTING);
        return true;
    }

    public void disconnect() {
        setState(STATE_DISCONNECTED);
    }

    public void clear() {
        listeners.clear();
    }

    public void registerListener(ICallback callback) {
        if (callback != null) {
            listeners.add(callback);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean sendCommand(String cmd, Map<String, Object> data) {
        return state == STATE_CONNECTED;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (ICallback callback : new ArrayList<>(listeners)) {
            callback.notifyStateChanged(this, String.valueOf(newState));
        }
    }
}
