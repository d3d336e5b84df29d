/*
 * Wraps a BluetoothSocket as an IPort by taking its input and output streams once in the
 * constructor and using only those streams afterwards. WriteData sends a slice of a byte array in
 * 10000-byte chunks, flushing after each chunk. ReadData polls for incoming bytes in 100 ms steps
 * until something arrives or the timeout runs out. Most other IPort members are empty or return
 * fixed values, so the socket's connection must be handled by the code that supplied it.
 */
package com.evbelor;

import android.bluetooth.BluetoothSocket;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CNBTOperator implements IPort{
    private static final String TAG = CNBTOperator.class.getName();
    /**
     * Kept only to reach its streams. No method here closes or connects it.
     */
    private BluetoothSocket mmSocket;
    private InputStream mmInStream;
    private OutputStream mmOutStream;
    /**
     * Starts false and is never assigned anywhere in this class, so IsOpen reports false.
     */
    private boolean blnOpenPort = false;

    public CNBTOperator(BluetoothSocket socket) {
        this.mmSocket=socket;
        // If either stream getter throws, that stream stays null. WriteData then returns -1 and
        // ReadData returns an empty array.
        try {
            // Get the BluetoothSocket input and output streams
            mmInStream = mmSocket.getInputStream();
            mmOutStream = mmSocket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int WriteData(byte[] data) {
        // Sends the whole array starting at index 0.
        return WriteData(data,0,data.length);
    }

    @Override
    public int WriteData(byte[] data, int length) {
        // The count is measured from index 0.
        return WriteData(data,0,length);
    }

    @Override
    public int WriteData(byte[] data, int iOffSet, int iLength) {
        try {
            // A null stream means the constructor failed to get it.
            if(mmOutStream == null) {
                return -1;
            }
            // A fresh 10000-byte buffer is reused for every full chunk. For example, iLength 25000
            // gives nCount 2: two 10000-byte writes here, then a 5000-byte tail below.
            byte [] buffer = new byte[10000];
            int nCount = iLength / buffer.length;
            for(int i = 0;i < nCount;i ++) {
                // Chunk indices start from 0 and are read relative to iOffSet.
                for(int j = buffer.length * i;j < (buffer.length * (i + 1));j ++) {
                    buffer[j % buffer.length] = data[iOffSet + j];
                }
                mmOutStream.write(buffer, 0, buffer.length);
                mmOutStream.flush();
                // When both HPRTPrinterHelper flags are set, each chunk is handed to bytetohex
                // after it is written.
                if (HPRTPrinterHelper.isWriteLog && HPRTPrinterHelper.isHex) {
                    HPRTPrinterHelper.bytetohex(buffer);
                }
            }
            // Skipped when iLength is an exact multiple of 10000, including 0.
            if(iLength % 10000 != 0) {
                // The remainder size comes from iLength, so the tail stops at the requested length.
                byte [] tmpbuffer = new byte[iLength - nCount * buffer.length];
                for(int i = (nCount * buffer.length);i < iLength;i ++) {
                    tmpbuffer[i - (nCount * buffer.length)] = data[iOffSet + i];
                }
                mmOutStream.write(tmpbuffer, 0, tmpbuffer.length);
                mmOutStream.flush();
                if (HPRTPrinterHelper.isWriteLog && HPRTPrinterHelper.isHex) {
                    HPRTPrinterHelper.bytetohex(tmpbuffer);
                }
            }
            // Reports iLength as written.
            return iLength;
        } catch (IOException e) {
            // Only a non-empty exception message is logged, and the call still reports -1.
            if(!TextUtils.isEmpty(e.getMessage())) {
                Log.i(TAG,e.getMessage());
            }
            return -1;
        }

    }

    @Override
    public byte[] ReadData(int iTimeOutSet) {
        byte[] temp = new byte[0];
        if(mmInStream == null) {
            return temp;
        }
        // Each empty poll sleeps 100 ms, so iTimeOutSet is in seconds. A value of 3 allows 30
        // polls, about 3 s, and a value of 0 or less returns the empty array at once.
        int i = 0;
        while (i < iTimeOutSet * 10) {
            try {
                // Reads only what is already buffered at the first non-empty poll, then stops;
                // later bytes are left for the next call.
                int len = mmInStream.available();
                if(len > 0) {
                    temp = new byte[len];
                    mmInStream.read(temp);
                    break;
                }else {
                    Thread.sleep(100);
                    i++;
                }
            } catch (IOException e) {
                // An I/O error or an interrupt ends the wait, and whatever temp holds is returned,
                // which is empty unless a read had started.
                e.printStackTrace();
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        return temp;
    }

    @Override
    public boolean IsOpen() {
        return blnOpenPort;
    }

    @Override
    public void SetReadTimeout(int iTimeOut) {

    }

    @Override
    public void SetWriteTimeout(int iTimeOut) {

    }

    @Override
    public String GetPortType() {
        return "Bluetooth";
    }

    @Override
    public String GetPrinterName() {
        return "";
    }

    @Override
    public void InitPort() {

    }

    /**
     * None of the OpenPort overloads or ClosePort touches mmSocket; they all report false.
     */
    @Override
    public boolean OpenPort(String sPortParam) {
        return false;
    }

    @Override
    public boolean OpenPort(String sPortParam, String sPath) {
        return false;
    }

    @Override
    public boolean OpenPort(UsbDevice device) {
        return false;
    }

    @Override
    public boolean ClosePort() {
        return false;
    }

    @Override
    public String GetPrinterModel() {
        return "";
    }

    @Override
    public void IsBLEType(boolean isBLEType) {

    }
}
