package com.evbelor;

import android.hardware.usb.UsbDevice;

/**
 * A printer port as the printer helper drives it: open/close, raw writes and timed reads.
 */
public interface IPort {

    int WriteData(byte[] data);

    int WriteData(byte[] data, int length);

    int WriteData(byte[] data, int offset, int length);

    byte[] ReadData(int timeoutSeconds);

    boolean IsOpen();

    void SetReadTimeout(int timeout);

    void SetWriteTimeout(int timeout);

    String GetPortType();

    String GetPrinterName();

    void InitPort();

    boolean OpenPort(String portParam);

    boolean OpenPort(String portParam, String path);

    boolean OpenPort(UsbDevice device);

    boolean ClosePort();

    String GetPrinterModel();

    void IsBLEType(boolean isBLEType);
}
