/*
 * Sends printer data over a BLE link by passing byte arrays to FscBleCentralApi.send. String
 * writes are encoded, as GB2312 unless another charset is named, and then go through the byte
 * path. Range writes copy the requested slice into a new array first. Empty input, bad ranges,
 * unknown charsets and interrupted sends are reported as false rather than thrown.
 */
package com.milavan.btlibrary.printer;

import android.text.TextUtils;

import com.milavan.btlibrary.printer.interfaces.IPrinter;
import com.milavan.btlibrary.util.CollectionUtils;
import com.brinovia.controler.FscBleCentralApi;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class BLeLocalPrinter implements IPrinter {
    private FscBleCentralApi iPrinter;

    public BLeLocalPrinter(FscBleCentralApi btGatt) {
        iPrinter = btGatt;
    }

    @Override
    public boolean write(String instruction) {
        return write(instruction, null);
    }

    @Override
    public boolean write(String instruction, String encode) {
        if (TextUtils.isEmpty(instruction)) {
            return false;
        }

        if (instruction.length() < 1) {
            return false;
        } else {
            try {
                byte[] by;
                // A null or empty charset, which write(String) always passes, falls back to
                // GB2312.
                if (TextUtils.isEmpty(encode)) {
                    encode = "GB2312";
                }
                by = instruction.getBytes(encode);
                return write(by);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean write(byte[] by) {
        return doWrite(by);
    }

    @Override
    public boolean write(byte[] by, int offset, int length) {
        return doWrite(by, offset, length);
    }

    private boolean doWrite(byte[] by, int offset, int length) {
        // Rejects ranges that run past the end. With a 10-byte array, offset 4 and length 6 copy
        // bytes 4 to 9, while length 7 gives 11 > 10 and returns false. A negative length makes
        // copyOfRange throw, and that exception is caught below.
        if (CollectionUtils.isEmpty(by) || by.length < offset + length || offset < 0) {
            return false;
        }

        try {
            byte[] realBytes = Arrays.copyOfRange(by, offset, offset + length);
            return gattWrite(realBytes);
        } catch (Exception ex) {
            return false;
        }
    }

    private boolean doWrite(byte[] by) {
        if (CollectionUtils.isEmpty(by)) {
            return false;
        }

        try {
            return gattWrite(by);
        } catch (InterruptedException e) {
            return false;
        }
    }

    private boolean gattWrite(byte[] by) throws InterruptedException {
        return iPrinter.send(by);
    }

    @Override
    public byte[] read(int length) {
        return null;
    }

    public boolean isConnected() {
        return true;
    }
}
