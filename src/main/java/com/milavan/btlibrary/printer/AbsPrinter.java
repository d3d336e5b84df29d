/*
 * Base for printers that forwards every read and write to one IPrinter transport. That transport
 * is either a LocalPrinter built on a Bluetooth socket or one the caller supplies, such as a BLE
 * writer. Text writes are logged before forwarding, and setBold and setMag let subclasses emit
 * one-line SETBOLD and SETMAG commands through the same path. It also keeps the device name and
 * address from setDevInfo and the print listener that subclasses report to, and by default reports
 * no scale support.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.interfaces.IBTScale;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.milavan.btlibrary.printer.interfaces.IPrinter;
import com.milavan.easybt.utils.BleLog;

public abstract class AbsPrinter implements IPrinter, IOutPrinter, IBTScale {
    String name = null;
    String mac = null;
    /**
     * Only stored here; subclasses such as BtpPrinter call it after a print to report the outcome.
     */
    protected PrintListener mPrintListener;
    protected IPrinter mLocalPrinter;

    public AbsPrinter(BluetoothSocket socket) {
        this.mLocalPrinter = new LocalPrinter(socket);
    }

    public AbsPrinter(IPrinter iPrinter) {
        this.mLocalPrinter = iPrinter;
    }

    @Override
    public boolean write(byte[] data) {
        return mLocalPrinter.write(data);
    }

    @Override
    public boolean write(byte[] data, int offset, int count) {
        return mLocalPrinter.write(data, offset, count);
    }

    @Override
    public boolean write(String instruction) {
        if (!TextUtils.isEmpty(instruction)) {
            BleLog.d("print code:", instruction);
        }
        return mLocalPrinter.write(instruction);
    }

    @Override
    public boolean write(String instruction, String encode) {
        if (!TextUtils.isEmpty(instruction)) {
            BleLog.d("print code:" + encode + ":", instruction);
        }
        return mLocalPrinter.write(instruction, encode);
    }

    @Override
    public void setPrintListener(PrintListener printListener) {
        mPrintListener = printListener;
    }

    /**
     * Builds one CRLF-terminated line; for example, value "1" sends "SETBOLD 1\r\n".
     */
    protected void setBold(String value) {
        StringBuilder instuction = new StringBuilder();
        instuction.append("SETBOLD ");
        instuction.append(value);
        instuction.append("\r\n");

        write(instuction.toString());
    }

    /**
     * For example, ("2", "3") sends "SETMAG 2 3\r\n"; the values are written exactly as given.
     */
    protected void setMag(String wMult, String hMult) {
        StringBuilder instuction = new StringBuilder();
        instuction.append("SETMAG ");
        instuction.append(wMult);
        instuction.append(" ");
        instuction.append(hMult);
        instuction.append("\r\n");

        write(instuction.toString());
    }

    @Override
    public byte[] read(int length) {
        return mLocalPrinter.read(length);
    }


    @Override
    public void prepare() {

    }

    @Override
    public void setDevInfo(String name, String address) {
        mac = address;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return mac;
    }

    /**
     * Default for a printer that is not a scale: -1 as the weight, in line with isWeighable
     * returning false.
     */
    @Override
    public double getWeight() throws IllegalAccessException {
        return -1;
    }

    @Override
    public boolean isWeighable() {
        return false;
    }
}
