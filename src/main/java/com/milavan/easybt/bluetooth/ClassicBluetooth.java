/*
 * Manages one classic Bluetooth RFCOMM link to a BtDevice. connect may first request bonding, then
 * creates a socket and connects it on a shared background thread, moving this instance from the
 * controller's connecting list to its connected list and reporting the result on the main thread.
 * Afterwards write and read go through streams taken from the socket on first use and cached until
 * disconnect clears them. The socket, streams and callback are shared fields, so connect must
 * succeed before streams can be used, and a later connect closes the earlier socket first.
 */
package com.milavan.easybt.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.milavan.easybt.BtManager;
import com.milavan.easybt.callback.IBtReadCallback;
import com.milavan.easybt.callback.IBtWriteCallback;
import com.milavan.easybt.callback.classic.CbtCallback;
import com.milavan.easybt.data.BtDevice;
import com.milavan.easybt.exception.ConnectException;
import com.milavan.easybt.utils.BleLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClassicBluetooth {

    /**
     * Static, so every instance shares one thread: connect attempts run one at a time in
     * submission order.
     */
    public static ExecutorService executorService = Executors.newSingleThreadExecutor();
    BtDevice btDevice = null;
    private final List<IBtWriteCallback> bleWriteCallbackHashMap = new ArrayList<>();
    private final List<IBtReadCallback> bleReadCallbackHashMap = new ArrayList<>();
    /**
     * Bound to the main looper so connect results posted from the executor thread reach the
     * callback on the UI thread; destroy drops any still pending.
     */
    MainHandler handler = new MainHandler(Looper.getMainLooper());
    CbtCallback mCallback = null;
    boolean isConnected = false;
    InputStream mInputStream = null;
    OutputStream mOutputStream = null;
    public BluetoothSocket getmBluetoothSocket() {
        return mBluetoothSocket;
    }

    BluetoothSocket mBluetoothSocket = null;


    public BtDevice getDevice() {
        return btDevice;
    }

    public ClassicBluetooth(BtDevice btDevice) {
        this.btDevice = btDevice;
    }

    /**
     * Returns null instead of this when a bond request was just accepted, and no socket is opened
     * then.
     */
    public ClassicBluetooth connect(BtDevice device, String uuid, CbtCallback callback) {
        if (device == null) {
            return this;
        }
        try {
            mCallback = callback;
            BluetoothDevice btdevice = device.getDevice();

            // mCallback already holds the new callback here, so the onDisConnected fired by this
            // disconnect goes to it, not the previous one.
            if (mBluetoothSocket != null) {
                disconnect();
            }
            // Only on KitKat and later is an unbonded device sent a bond request; if createBond
            // returns false, the code falls through and tries the socket anyway.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (btdevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    callback.onBonding(device);
                    if (btdevice.createBond()) {
                        Log.e("CNDevice", "bonding...");
                        callback.onBonding(device);
                        return null;
                    }
                }
            }
            callback.onStartConnect();
            BleLog.e("connect start...");
            // A malformed uuid string makes UUID.fromString throw, which the outer catch reports
            // as failure code 1800 directly on the calling thread.
            mBluetoothSocket = btdevice.createRfcommSocketToServiceRecord(UUID.fromString(uuid));
            if (mBluetoothSocket != null && !mBluetoothSocket.isConnected()) {

                // The socket connect blocks, so it runs on the executor rather than the caller's
                // thread.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mBluetoothSocket.connect(); // 链接
                            isConnected = true;
                            // Moves this instance from the controller's connecting set to its
                            // connected set before the success callback is posted.
                            BtManager.getInstance().getMultipleBluetoothController().removeConnectingCbt(ClassicBluetooth.this);
                            BtManager.getInstance().getMultipleBluetoothController().addCbtBluetooth(ClassicBluetooth.this);

                            if (callback != null)
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onConnectSuccess(ClassicBluetooth.this);
                                    }
                                });
                            BleLog.e("connect success!" + mBluetoothSocket.isConnected());
                        } catch (Exception e) {
                            e.printStackTrace();
                            BtManager.getInstance().getMultipleBluetoothController().removeConnectingCbt(ClassicBluetooth.this);
                            if (callback != null)
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onConnectFail(device, new ConnectException(1800));
                                    }
                                });
                        }
                    }
                });

            } else {
                // Reached when no socket was created or it reports already connected; failure code
                // 1801 is delivered synchronously, unlike the posted results above.
                BtManager.getInstance().getMultipleBluetoothController().removeConnectingCbt(this);
                if (callback != null) callback.onConnectFail(device, new ConnectException(1801));
                BleLog.d("aleady connected!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BtManager.getInstance().getMultipleBluetoothController().removeConnectingCbt(this);
            if (callback != null) callback.onConnectFail(device, new ConnectException(1800));
        }
        return this;
    }

    public String getDeviceKey() {
        if (btDevice != null) return btDevice.getKey();
        return null;
    }

    /**
     * Streams are cleared first so the getters fetch fresh ones after a reconnect. If the socket
     * or callback is null the exception is swallowed, onDisConnected may be skipped, and true is
     * returned regardless.
     */
    public boolean disconnect() {
        try {
            mInputStream = null;
            mOutputStream = null;
            mBluetoothSocket.close();
            mBluetoothSocket = null;
            mCallback.onDisConnected(true, btDevice);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Drops pending posted results and the stored callback but leaves the socket open.
     */
    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        mCallback = null;
        return false;
    }

    /**
     * The stream is cached on first use and cleared by disconnect.
     */
    public InputStream getInputStream() {
        if (mInputStream == null) {
            try {
                mInputStream = mBluetoothSocket.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return mInputStream;
    }

    private OutputStream getOutputStream() {
        if (mOutputStream == null) {
            try {
                mOutputStream = mBluetoothSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return mOutputStream;
    }

    public boolean write(byte[] data) {
        if (data != null && data.length > 0) {
            return write(data, 0, data.length);
        }
        return false;
    }

    /**
     * Returns false only for null or empty data or when write or flush throws; if no stream can be
     * obtained nothing is sent and true is returned. offset and length are passed straight to
     * OutputStream.write.
     */
    public boolean write(byte[] data, int offset, int length) {
        if (data != null && data.length > 0) {
            try {
                OutputStream mOutputStream = getOutputStream();
                if (mOutputStream != null) {
                    mOutputStream.write(data, offset, length);
                    mOutputStream.flush();
                }
            } catch (Exception e) {
                return false;
            }
        } else return false;
        return true;
    }


    /**
     * Polls every 100 ms, subtracting 100 from the count, so the count is in milliseconds despite
     * its name: read(200) waits about 200 ms. Returns whatever bytes are available at the first
     * non-empty poll, or null on timeout, error or missing stream.
     */
    public byte[] read(int second) {
        float time = second;
        // Example: read(250) checks at 250, 150 and 50, then time reaches -50 and the loop exits,
        // so at most three sleeps of 100 ms.
        while (time > 0) {
            try {
                int lenth;
                if (getInputStream() != null) {
                    lenth = getInputStream().available();
                    if (lenth > 0) {
                        // The buffer is sized to available(), so one call returns only what had
                        // arrived by that poll.
                        byte[] buffer = new byte[lenth];
                        getInputStream().read(buffer);
                        return buffer;
                    } else {
                        Thread.sleep(100);
                        time -= 100;
                    }
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }

    public synchronized void addWriteCallback(IBtWriteCallback cback) {
        bleWriteCallbackHashMap.add(cback);
    }

    public synchronized void addReadCallback(IBtReadCallback cback) {
        bleReadCallbackHashMap.add(cback);
    }

    public synchronized void removeWriteCallback(IBtWriteCallback cback) {
        bleWriteCallbackHashMap.remove(cback);
    }

    public synchronized void removeReadCallback(IBtReadCallback cback) {
        bleReadCallbackHashMap.remove(cback);
    }

    /**
     * Lets outside code set the flag that connect sets to true once the socket connects.
     */
    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    /**
     * handleMessage does nothing; the handler is used only through post.
     */
    private final class MainHandler extends Handler {

        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {

        }
    }


}
