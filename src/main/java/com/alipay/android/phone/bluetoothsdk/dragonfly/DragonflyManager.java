package com.alipay.android.phone.bluetoothsdk.dragonfly;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;

import com.alipay.android.phone.bluetoothsdk.com.alipay.iot.tinycommand.base.TinyCommand2PB;
import com.alipay.android.phone.bluetoothsdk.com.alipay.iot.tinycommand.base.TypePB;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.Arrays;

/**
 * The "qingting" command channel of the peripheral: tiny commands go out as frames
 * (ProtocolHelper) notified on the subscribed characteristic in pieces that fit the MTU, and bytes
 * written by the central are composed back into frames and unpacked.
 */
public class DragonflyManager {
    private static final String TAG = "DragonflyManager";
    /** The default ATT MTU; a notification carries the MTU less the 3-byte ATT header. */
    private static final int DEFAULT_MTU = 23;
    private static final int ATT_HEADER_SIZE = 3;

    private BluetoothGattServer gattServer;
    private BluetoothDevice device;
    private BluetoothGattCharacteristic characteristic;
    private int mtuSize = DEFAULT_MTU;
    private IFrameComposer composer = new FrameComposer();

    public void setGattServer(BluetoothGattServer gattServer) {
        this.gattServer = gattServer;
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setMtuSize(int mtuSize) {
        this.mtuSize = mtuSize;
    }

    /**
     * Starts a new session on each connection change: a half-received frame of the last one is
     * dropped. The device session's encryption is not in the tree, so frames go unencrypted.
     */
    public void initCryptor() {
        composer = new FrameComposer();
    }

    /** Sends the command; false when no central has subscribed yet or a piece could not be sent. */
    public boolean sendCommand(TypePB type, String data) {
        if (gattServer == null || device == null || characteristic == null) {
            H5Log.e(TAG, "sendCommand: no subscribed central");
            return false;
        }
        byte[] frame = ProtocolHelper.pack(new TinyCommand2PB(type, data));
        if (frame == null) {
            return false;
        }
        int piece = Math.max(1, mtuSize - ATT_HEADER_SIZE);
        for (int start = 0; start < frame.length; start += piece) {
            characteristic.setValue(Arrays.copyOfRange(frame, start, Math.min(frame.length, start + piece)));
            if (!gattServer.notifyCharacteristicChanged(device, characteristic, false)) {
                H5Log.e(TAG, "sendCommand: notify failed at " + start);
                return false;
            }
        }
        return true;
    }

    /** Feeds written bytes to the frame composer; answers the command of a frame they complete, else null. */
    public TinyCommand2PB parseTinyCommand(byte[] value) {
        TinyCommand2PB command = null;
        if (value == null) {
            return null;
        }
        for (byte b : value) {
            byte[] frame = composer.composeFrame(b);
            if (frame != null) {
                command = ProtocolHelper.unpack(frame);
                H5Log.d(TAG, "parseTinyCommand: " + command);
            }
        }
        return command;
    }
}
