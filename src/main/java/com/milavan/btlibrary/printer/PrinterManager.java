package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.milavan.btlibrary.BleDeviceManager;
import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.SocketService;
import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;
import com.milavan.btlibrary.printer.command.IPrintCommand;
import com.milavan.btlibrary.printer.interfaces.IBTScale;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide entry to the printer link: one SocketService holds the connection and the registry of
 * drivers by device-name fragment; print jobs run one after another off the caller's thread.
 */
public class PrinterManager {

    /** When set, a print job first checks the link and reconnects it if needed. */
    public static boolean checkDump = false;

    private static final PrinterManager INSTANCE = new PrinterManager();

    private final SocketService mSocketService = new SocketService();
    private final ExecutorService mPrintExecutor = Executors.newSingleThreadExecutor();
    private Context mContext;

    private PrinterManager() {
    }

    public static PrinterManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public void registerPrinter(String deviceName, Class<? extends IOutPrinter> printerClass) {
        mSocketService.registerPrinter(deviceName, printerClass);
    }

    public void unregisterPrinter(String deviceName) {
        mSocketService.unregisterPrinter(deviceName);
    }

    public void clearPrinter() {
        mSocketService.clearPrinter();
    }

    public String[] getPrintersName() {
        Set<String> names = mSocketService.getPrintersName();
        return names.toArray(new String[0]);
    }

    public void setLifeCycle(SocketService.BtLifeCycle lifeCycle) {
        mSocketService.setLifeCycle(lifeCycle);
    }

    public void connectSocket(BluetoothDevice device, OnSocketConnectionListener listener) {
        mSocketService.createAndConnectBluetoothSocket(device, listener);
    }

    public boolean disconnectSocket() {
        return mSocketService.disconnect();
    }

    /**
     * The device of the live link (the BLE printer while one is connected), or null.
     */
    public BluetoothDevice getConnectedDevice() {
        if (!mSocketService.isSocketConnected()) {
            return null;
        }
        if (BleDeviceManager.getInstance().isConnected()) {
            return BleDeviceManager.getInstance().getCurrentDevice();
        }
        return mSocketService.getBluetoothDevice();
    }

    /**
     * Parses the label markup into draw commands, runs them on the connected printer's driver and
     * prints; the driver reports the result to the listener. No driver or a parse failure is
     * reported as ERROR_CALLBACK_ERROR.
     */
    public void outPrinter(final String xml, final Integer orientation, final PrintListener listener) {
        mPrintExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!checkDump) {
                    doPrint(xml, orientation, listener);
                    return;
                }
                mSocketService.checkConnection(new SocketService.Action<Boolean>() {
                    @Override
                    public void onAction(Boolean connected) {
                        if (connected != null && connected) {
                            doPrint(xml, orientation, listener);
                        } else if (listener != null) {
                            listener.onPrintFail(PrintListener.ERROR_CALLBACK_ERROR);
                        }
                    }
                });
            }
        });
    }

    private void doPrint(String xml, Integer orientation, PrintListener listener) {
        IOutPrinter printer = mSocketService.getOutPrinter(listener);
        if (printer == null) {
            if (listener != null) {
                listener.onPrintFail(PrintListener.ERROR_CALLBACK_ERROR);
            }
            return;
        }
        try {
            List<IPrintCommand> commands = ParseXml.parse(xml, 0, orientation == null ? 0 : orientation);
            printer.prepare();
            if (commands != null) {
                for (IPrintCommand command : commands) {
                    command.execute(printer);
                }
            }
            printer.print();
        } catch (Throwable e) {
            if (listener != null) {
                listener.onPrintFail(PrintListener.ERROR_CALLBACK_ERROR);
            }
        }
    }

    /**
     * The weight from a printer with a built-in scale; -1 when there is none or it cannot be read.
     */
    public double getWeight() {
        IBTScale scale = mSocketService.getScale();
        if (scale == null || !scale.isWeighable()) {
            return -1;
        }
        try {
            return scale.getWeight();
        } catch (Exception e) {
            return -1;
        }
    }
}
