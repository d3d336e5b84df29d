package com.brinovia.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * SPP (RFCOMM serial-port) API of the module SDK (one per process): connects a module by MAC on a
 * worker thread, then reads its data on that thread until the link drops. Events go to the
 * quick-connect callbacks on the main looper.
 */
public class FscSppApiImp {

    private static final String TAG = "FscSPP";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static FscSppApiImp instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FscSppCallbacks quickConnectCallbacks;
    private volatile BluetoothSocket socket;

    private FscSppApiImp(Context context) {
    }

    public static synchronized FscSppApiImp getInstance(Context context) {
        if (instance == null) {
            instance = new FscSppApiImp(context);
        }
        return instance;
    }

    public void setQuickConnectCallbacks(FscSppCallbacks callbacks) {
        quickConnectCallbacks = callbacks;
    }

    public void quickConnect(final String mac) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BluetoothDevice device = adapter.getRemoteDevice(mac);
                BluetoothSocket s = null;
                try {
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                } catch (Exception e) {
                    Log.e(TAG, "connect " + mac + " failed", e);
                    close(s);
                    return;
                }
                disconnect();
                socket = s;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FscSppCallbacks callbacks = quickConnectCallbacks;
                        if (callbacks != null) {
                            callbacks.sppConnected(device);
                        }
                    }
                });
                readLoop(s);
            }
        }, "fsc-spp").start();
    }

    private void readLoop(BluetoothSocket s) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = s.getInputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                final byte[] data = Arrays.copyOf(buffer, n);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FscSppCallbacks callbacks = quickConnectCallbacks;
                        if (callbacks != null) {
                            StringBuilder hex = new StringBuilder();
                            for (byte b : data) {
                                hex.append(String.format("%02X", b));
                            }
                            callbacks.packetReceived(data, new String(data), hex.toString());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.d(TAG, "link closed: " + e.getMessage());
        }
        if (socket == s) {
            socket = null;
        }
        close(s);
    }

    public boolean sendCommand(byte[] data) {
        BluetoothSocket s = socket;
        if (s == null || data == null) {
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void disconnect() {
        BluetoothSocket s = socket;
        socket = null;
        close(s);
    }

    private static void close(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }
}
