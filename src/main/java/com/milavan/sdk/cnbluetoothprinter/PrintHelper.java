/*
 * Runs a print job described as XML on the printer whose factory is selected in
 * BluetoothPrinterManager. Native code parses the XML into a list of commands, using the connected
 * printer's type and the given width. Each command is queued on the manager's single-thread pool,
 * followed by one final task that prints and feeds. The method returns before any of them run.
 */
package com.milavan.sdk.cnbluetoothprinter;

import android.content.Context;
import android.widget.Toast;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.command.IPrintCommand;

import java.lang.ref.WeakReference;
import java.util.List;

public class PrintHelper {

    /**
     * Kept weakly so queued print tasks do not keep a screen alive.
     */
    private WeakReference<Context> context;
    private CNCBluetoothPrinterProtocol printerProtocol;

    private static PrintHelper instance;

    static {
        // Supplies the native parseXML.
        System.loadLibrary("parse-xml-lib");
    }

    public CNCBluetoothPrinterProtocol getPrinterProtocol() {
        // Calls createBluetoothPrinter again on every call while a factory is selected; otherwise
        // it returns the last one made, or null if none was.
        if (BluetoothPrinterManager.getInstance().getSelectedPrinterFactory() != null) {
            printerProtocol = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory()
                    .createBluetoothPrinter();
        }
        return this.printerProtocol;
    }

    private PrintHelper() {
    }

    private void setContext(Context context) {
        this.context = new WeakReference<Context>(context);
    }

    public Context getContext() {
        return this.context.get();
    }

    public static PrintHelper getInstance() {
        if (instance == null) {
            instance = new PrintHelper();
        }
        return instance;
    }

    public void print(Context context, final String printXML, int printWidth, final CNCBluetoothPrinterProtocol.PrintCallback callback) {
        // With no selected printer, it shows a prompt if a context is given and queues nothing.
        if (BluetoothPrinterManager.getInstance().getSelectedPrinterFactory() == null || getPrinterProtocol() == null) {
            if (context != null) {
                Toast.makeText(context, R.string.cnc_bluetooth_choose_printer,
                        Toast.LENGTH_SHORT).show();
            }
            return;
        }
        //保存上下文
        setContext(context);
        // Parses on the caller's thread; getPrinterType gives 0 when no registered printer is
        // connected.
        List<IPrintCommand> printCommandList = parseXML(printXML, BluetoothPrinterManager
                .getInstance().getPrinterType(), printWidth);
        int commandsCount = printCommandList.size();
        for (int i = 0; i < commandsCount; i++) {
            final IPrintCommand tempCommand = printCommandList.get(i);
            // The single-thread pool runs these tasks one by one in list order, and each gets its
            // printer object only when it runs.
            BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
                @Override
                public void run() {
                    tempCommand.execute(getPrinterProtocol());
                }
            });

        }
        //走完打印指令后，定义最后一个任务，发送打印指令
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                // Queued last, so it runs only after every command task has finished.
                getPrinterProtocol().printAndFeed(callback);
            }
        });
    }


    /**
     * 解析xml
     *
     * @param printXML    打印内容xml
     * @param printerType 当前连接设备的打印机类型
     * @param printWidth  调用方传入的打印参数
     * @return 打印指令列表
     */
    private native List<IPrintCommand> parseXML(String printXML, int printerType, int printWidth);
}
