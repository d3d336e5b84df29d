/*
 * Sets up the Bluetooth stack, the printer driver registry and the Weex plugins at startup, in
 * that order. Printer drivers come first from a bundled raw JSON file, then again each time the
 * "PrinterDriver" namespace changes in OrangeConfig. A non-empty update clears the registry and
 * rebuilds it. Each JSON entry maps a device name to a driver name, which register turns into a
 * printer class. The registry lives in the PrinterManager singleton, so the listener and the
 * initial load write to the same state. Reconnect and disconnect events from the printer socket
 * appear as toasts.
 */
package com.milavan.sdk.init;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.service.BgxConfigService;
import com.milavan.btlibrary.SocketService;
import com.milavan.btlibrary.printer.BtpPrinter;
import com.milavan.btlibrary.printer.Hprt300Printer;
import com.milavan.btlibrary.printer.HprtPrinter;
import com.milavan.btlibrary.printer.JqPrinter;
import com.milavan.btlibrary.printer.JqPrinterV1;
import com.milavan.btlibrary.printer.KMCloudPrinter;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.printer.Qr380Printer;
import com.milavan.btlibrary.printer.QrPrinter;
import com.milavan.btlibrary.printer.ShidaPrinter;
import com.milavan.btlibrary.printer.ZicoxNYDPrinter;
import com.milavan.btlibrary.printer.ZicoxPrinter;
import com.milavan.btplugin.PluginManager;
import com.milavan.easybt.BtManager;
import com.milavan.octopussdk.util.FileUtils;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.R;
import com.milavan.wireless.task.CNTask;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class BlueToothPrinterTask extends CNTask {
    public BlueToothPrinterTask(String debugName, boolean isAsyncInit) {
        super(debugName, isAsyncInit);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) return;
        // BtManager must be initialized first, because initBtPlugin checks isInited and skips
        // plugin registration otherwise.
        initBtlib(configService.application);
        initBluetoothPrinter(configService.context);
        initBtPlugin();
    }

    private void initBtlib(Application application) {
        BtManager.getInstance().init(application);
        // Reconnect, connect and operation limits are set once here on the shared BtManager.
        BtManager.getInstance().enableLog(true).setReConnectCount(1, 5000)
                .setConnectOverTime(20000).setOperateTimeout(5000);
    }

    private void initBtPlugin() {
        if (!BtManager.getInstance().isInited()) return;
        PluginManager.registerWeexPlugins();
    }

    private static final String PRINTER_DRIVER = "PrinterDriver";

    private void initBluetoothPrinter(Context context) {
        // A refresh is forced and the namespace is read once with an empty default. The value is
        // discarded and only delivered through the listener below.
        OrangeConfig.getInstance().forceCheckUpdate();
        OrangeConfig.getInstance().getCustomConfig(PRINTER_DRIVER, "");
        PrinterManager.getInstance().init(context);
        // The bundled file gives drivers that exist before any remote config arrives. If it is
        // empty, registration waits for a remote update.
        String orangeConfig = FileUtils.readRaw(context, R.raw.local_print_config);
        if (!TextUtils.isEmpty(orangeConfig)) parse(orangeConfig);
        OrangeConfig.getInstance().registerListener(new String[]{PRINTER_DRIVER}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                // Updates for other namespaces are ignored. An empty remote value leaves the
                // current drivers in place instead of clearing them.
                if (!TextUtils.isEmpty(namespace) && namespace.equals(PRINTER_DRIVER)) {
                    String customConfig = OrangeConfig.getInstance().getCustomConfig(PRINTER_DRIVER, "");
                    if (!TextUtils.isEmpty(customConfig)) {
                        PrinterManager.getInstance().clearPrinter();
                        parse(customConfig);
                    }
                }
            }
        }, false);
        PrinterManager.checkDump = true;
        // Only a successful reconnect records a statistic. onReConnecting does nothing.
        PrinterManager.getInstance().setLifeCycle(new SocketService.BtLifeCycle() {
            @Override
            public void onReConnecting() {
            }

            @Override
            public void onReConnectSuccess() { // 已自动重连打印机
                Toast.makeText(context, "已为您自动重连打印机！", Toast.LENGTH_SHORT)
                        .show();
                CNStatisticHelper.customHit("printer_", "reconnect_printer_success", null);
            }

            @Override
            public void onReConnectFail() { // 重连失败请检查打印机
                Toast.makeText(context, "请检查打印机是否开启或重启打印机", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onDisConnect() { // 打印机连接断开,请检查打印机是否开启
                Toast.makeText(context, "打印机连接已断开,请检查打印机是否开启", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * For example, {"drivers":[{"device_name":"A","driver_class":"JqPrinter"}]} registers A with
     * JqPrinter, then the two fixed entries below. A missing or empty "drivers" array registers
     * nothing, including the fixed entries. Malformed JSON throws from parseObject, which is not
     * caught here.
     */
    private void parse(String config) {
        if (!TextUtils.isEmpty(config)) {
            JSONObject configJson = JSON.parseObject(config);
            if(configJson.containsKey("drivers")) {
                JSONArray array = configJson.getJSONArray("drivers");
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        try {
                            // Each element is handled in its own try, so one element that fails to
                            // bind or is invalid is skipped without stopping the rest.
                            PrinterModel value = array.getObject(i, PrinterModel.class);
                            if (isValidPrinterModel(value)) register(value.device_name, value.driver_class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // These two devices are registered after the loop on every non-empty load,
                    // whatever the config lists.
                    PrinterManager.getInstance().registerPrinter("CNCPC", KMCloudPrinter.class);
                    PrinterManager.getInstance().registerPrinter("XP-P325B", Hprt300Printer.class);
                }
            }
        }
    }

    /**
     * Matches the driver name exactly, with case counting. For example, "ShiDaPrinter" selects
     * ShidaPrinter. A name not listed here registers nothing for that device.
     */
    private void register(String deviceName, String driverName) {
        if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(driverName)) {
            switch (driverName) {
                case "HprtPrinter":
                    PrinterManager.getInstance().registerPrinter(deviceName, HprtPrinter.class);
                    break;
                case "Hprt300Printer":
                    PrinterManager.getInstance().registerPrinter(deviceName, Hprt300Printer.class);
                    break;
                case "JqPrinter":
                    PrinterManager.getInstance().registerPrinter(deviceName, JqPrinter.class);
                    break;
                case "JqPrinterV1":
                    PrinterManager.getInstance().registerPrinter(deviceName, JqPrinterV1.class);
                    break;
                case "ZicoxPrinter":
                    PrinterManager.getInstance().registerPrinter(deviceName, ZicoxPrinter.class);
                    break;
                case "Qr380Printer":
                    PrinterManager.getInstance().registerPrinter(deviceName, Qr380Printer.class);
                    break;
                case "QrPrinter":
                    PrinterManager.getInstance().registerPrinter(deviceName, QrPrinter.class);
                    break;
                case "BtpPrinter":
                    PrinterManager.getInstance().registerPrinter(deviceName, BtpPrinter.class);
                    break;
                case "ZicoxNYDPrinter":
                    PrinterManager.getInstance().registerPrinter(deviceName, ZicoxNYDPrinter.class);
                    break;
                case "ShiDaPrinter":
                    PrinterManager.getInstance().registerPrinter(deviceName, ShidaPrinter.class);
                    break;
                case "KMCloudPrinter":
                    PrinterManager.getInstance().registerPrinter(deviceName, KMCloudPrinter.class);
                default:
            }
        }
    }

    /**
     * Both device_name and driver_class must be non-empty. desc plays no part in validity.
     */
    private boolean isValidPrinterModel(PrinterModel model) {
        if(model == null) return false;
        return !TextUtils.isEmpty(model.device_name) && !TextUtils.isEmpty(model.driver_class);
    }

    /**
     * Field names match the JSON keys, so fastjson can bind each array element straight onto this
     * class.
     */
    public static class PrinterModel {
        public String device_name;
        public String driver_class;
        public String desc;
    }
}
