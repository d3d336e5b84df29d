package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.milavan.btlibrary.printer.interfaces.IPrinter;
import com.milavan.btlibrary.util.CollectionUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Raw link of a classic printer: writes to and reads from the RFCOMM socket's streams. Text is
 * encoded as GB2312 when no encoding is given, as on the BLE link (BLeLocalPrinter).
 */
public class LocalPrinter implements IPrinter {

    /** How long read waits for the printer's first answer byte. */
    private static final long READ_WAIT_MS = 3000;

    private final BluetoothSocket mSocket;

    public LocalPrinter(BluetoothSocket socket) {
        mSocket = socket;
    }

    @Override
    public boolean write(String cmd) {
        return write(cmd, null);
    }

    @Override
    public boolean write(String cmd, String charsetName) {
        if (TextUtils.isEmpty(cmd)) {
            return false;
        }
        try {
            return write(cmd.getBytes(TextUtils.isEmpty(charsetName) ? "GB2312" : charsetName));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean write(byte[] cmd) {
        if (CollectionUtils.isEmpty(cmd)) {
            return false;
        }
        return write(cmd, 0, cmd.length);
    }

    @Override
    public boolean write(byte[] cmd, int offset, int length) {
        if (CollectionUtils.isEmpty(cmd) || mSocket == null || offset < 0 || cmd.length < offset + length) {
            return false;
        }
        try {
            OutputStream out = mSocket.getOutputStream();
            out.write(cmd, offset, length);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Waits up to READ_WAIT_MS for an answer and returns at most max bytes of it; null when nothing
     * came or the link is down.
     */
    @Override
    public byte[] read(int max) {
        if (mSocket == null || max <= 0) {
            return null;
        }
        try {
            InputStream in = mSocket.getInputStream();
            long end = System.currentTimeMillis() + READ_WAIT_MS;
            while (in.available() <= 0) {
                if (System.currentTimeMillis() >= end) {
                    return null;
                }
                Thread.sleep(50);
            }
            byte[] buffer = new byte[Math.min(max, in.available())];
            int n = in.read(buffer);
            return n <= 0 ? null : Arrays.copyOf(buffer, n);
        } catch (Exception e) {
            return null;
        }
    }
}
