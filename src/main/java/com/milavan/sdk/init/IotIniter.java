/*
 * Reports connected Bluetooth scales and printers as statistics events, but only when a remote
 * config flag allows it. init stores the context, reads the flag through reportInfo, and then
 * installs a global connect listener, so each classic or BLE connection reaches
 * handlerConnectAction, which picks a path by the device-name prefix. The printer path writes a
 * query, reads the reply, parses it per model and then queries the status. The scales path
 * subscribes to notifications, writes a query and handles the reply in a callback. Both paths end
 * in report, which flattens an IotReportObj into a string map for CNStatisticHelper.customEvent.
 */
package com.milavan.sdk.init;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.valritor.lib.badge.BadgeAckData;
import cn.valritor.lib.badge.BadgeUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.easybt.BtManager;
import com.milavan.easybt.bluetooth.BleBluetooth;
import com.milavan.easybt.bluetooth.ClassicBluetooth;
import com.milavan.easybt.bluetooth.IConnectListener;
import com.milavan.easybt.callback.IBtWriteCallback;
import com.milavan.easybt.callback.ble.BleNotifyCallback;
import com.milavan.easybt.data.BtDevice;
import com.milavan.easybt.exception.BleException;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;

import java.util.HashMap;
import java.util.Map;

public class IotIniter {
    /**
     * Set by init and read by reportInfo, so it is null until init has run.
     */
    private Context context;

    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static IotIniter _instance = new IotIniter();

    public static IotIniter getInstance()
    {
        return _instance;
    }

    private IotIniter(){}

    /**
     * Reads the "iot"/"iot_info_report" config entry and parses its page_url text as a JSON
     * object. It returns true only when that object has "report" set to true. A missing entry,
     * empty text, JSON that does not parse, or any other exception yields false. For example,
     * {"report":true} gives true and {} gives false.
     */
    private boolean reportInfo(){
        boolean report = false;

        try {
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(context,"iot","iot_info_report");
            if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())){
                String tmpStr = configModel.getPage_url();
                JSONObject json = JSON.parseObject(tmpStr);
                if (json != null && json.containsKey("report") && json.getBoolean("report")){
                    report = true;
                }
            }
        }
        catch (Exception e){
        }

        return report;
    }

    /**
     * Devices named "BT24…" go to the BLE scales path, and "BTP-P39…", "BTP-P32…" or "CC3…" go to
     * the classic printer path. Other names, an empty name or a null device are ignored.
     * Exceptions thrown by either path are swallowed, so the connect listener itself never throws.
     */
    private void handlerConnectAction(BtDevice btDevice){
        Log.v("iot-report","handlerConnectAction---");
        if (btDevice != null) {
            try {
                if (btDevice.getDevice() != null) {
                    BluetoothDevice device = btDevice.getDevice();
                    String name = device.getName();
                    String mac = device.getAddress();
                    Log.v("iot-report", "handlerConnectAction name:" + name + ", mac:" + mac);
                    if (!TextUtils.isEmpty(name)) {
                        if (name.startsWith("BT24")) {
                            scalesInfo(btDevice, name, mac);
                        } else if (name.startsWith("BTP-P39") || name.startsWith("BTP-P32") || name.startsWith("CC3")) {
                            printerInfo(btDevice, name, mac);
                        }
                    }
                }
            }
            catch (Exception e){
            }
        }
    }

    /**
     * Builds the 20-byte scales query with two leading bytes set and the other 18 left at zero;
     * each call returns a new array.
     */
    private static byte[] CMD_SCALES_INFORMATION() {
        byte[] array = new byte[20];

        array[0] = (byte) 0x83;
        array[1] = (byte) 0x12;

        return array;
    }

    /**
     * Fixed query written to a printer before its information reply is read; each call returns a
     * new array.
     */
    private static byte[] CMD_PRINTER_INFORMATION(){
        byte[] tmpBytes = new byte[]{0x1D, 0x28, 0x41, 0x02, 0x00, 0x00, 0x10};
        return tmpBytes;
    }

    /**
     * Fixed status query; its 4-byte reply is decoded by getStatus.
     */
    private static byte[] CMD_PRINTER_STATUS(){
        byte[] tmpBytes = new byte[]{0x10, 0x04, 0x05};
        return tmpBytes;
    }

    /**
     * Copies the six fields into a map under the short keys man, mode, name, mac, ele and exc,
     * logs each pair, and sends them as one custom event named eventId. A null field is stored as
     * a null value, because HashMap accepts nulls.
     */
    private void report(String eventId, IotReportObj iotReportObj){
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("man", iotReportObj.manufacturer);
        eventMap.put("mode", iotReportObj.model);
        eventMap.put("name", iotReportObj.name);
        eventMap.put("mac", iotReportObj.mac);
        eventMap.put("ele", iotReportObj.electric);
        eventMap.put("exc", iotReportObj.exception);
        for (Map.Entry<String, String> entry : eventMap.entrySet()) {
            Log.v("iot-report",entry.getKey() + " = " + entry.getValue());
        }

        CNStatisticHelper.customEvent(eventId,eventMap);
    }

    /**
     * P32 replies are parsed exactly as P39 replies are.
     */
    private IotReportObj parseP32(byte[] pData, String tmpName, String tmpMac){
        return parseP39(pData,tmpName,tmpMac);
    }

    /**
     * Converts the reply to hex, then back into text, and requires exactly four ';'-separated
     * fields. Field 0 becomes the manufacturer, field 3 the model, and field 2 is read as hex and
     * turned into a decimal battery level. For example, "A;x;5A;M" gives manufacturer "A", model
     * "M" and electric "90". Null or empty data, any other field count, or a field 2 that is not
     * hex returns null.
     */
    private IotReportObj parseP39(byte[] pData, String tmpName, String tmpMac){
        IotReportObj iotReportObj = null;
        try {
            if (pData != null && pData.length != 0) {
                String hexStr = BadgeUtils.bytesToHex(pData, 0, pData.length);
                Log.v("iot-report", hexStr);
                String tmpStr = BadgeUtils.convertHexToString(hexStr);
                Log.v("iot-report",tmpStr);
                String[] tmpStrings = tmpStr.split(";");
                if (tmpStrings != null && tmpStrings.length == 4) {
                    String manufacturer = tmpStrings[0]; //厂商
                    String model = tmpStrings[3];        //型号
                    // Parsing with radix 16 and appending "" yields decimal text, so "64" becomes
                    // "100".
                    String electric = Integer.valueOf(tmpStrings[2], 16) + "";
                    iotReportObj = new IotReportObj(manufacturer, model, tmpName, tmpMac, electric, "");
                }
            }
        }
        catch (Exception e){
        }
        return iotReportObj;
    }

    /**
     * Accepts only a reply whose hex form is exactly 50 characters (25 bytes) and ends with the
     * fixed suffix. The battery level is the 20th byte, at hex characters 38–39, read as a value
     * from 0 to 255. For example, "64" there gives electric "100". Manufacturer and model are
     * fixed strings, not read from the reply. Any other reply returns null.
     */
    private IotReportObj parseCC3(byte[] pData, String tmpName, String tmpMac){
        IotReportObj iotReportObj = null;
        try {
            if (pData != null && pData.length != 0) {
                String hexStr = BadgeUtils.bytesToHex(pData, 0, pData.length);
                Log.v("iot-report", hexStr);

                if (!TextUtils.isEmpty(hexStr) && hexStr.endsWith("43433300") && hexStr.length() == 50){
                    String tmpString = hexStr.substring(38,40);
                    String electric = Integer.valueOf(tmpString, 16) + "";
                    iotReportObj = new IotReportObj("Zicox", "CC3", tmpName, tmpMac, electric, "");
                }
            }
        }
        catch (Exception e){
        }
        return iotReportObj;
    }

    /**
     * Writes the information query and reads the reply with read(200), then parses it by model.
     * Only when parsing succeeds does it send the status query and report, with the status byte as
     * the exception. A null channel or a failed parse means no second write and no event.
     */
    private void printerInfo(BtDevice btDevice, String tmpName, String tmpMac){
        Log.v("iot-report","printerInfo---");

        ClassicBluetooth classicBluetooth = BtManager.getInstance().getCbtBluetooth(btDevice);
        if (classicBluetooth != null) {
            classicBluetooth.write(CMD_PRINTER_INFORMATION());
            byte[] data = classicBluetooth.read(200);
            IotReportObj iotReportObj = null;
            // The name was already matched by prefix in handlerConnectAction; this chain only
            // chooses the parser for that name.
            if (tmpName.contains("BTP-P39")){
                iotReportObj = parseP39(data,tmpName,tmpMac);
            } else if (tmpName.contains("BTP-P32")){
                iotReportObj = parseP32(data,tmpName,tmpMac);
            }
            else if (tmpName.contains("CC3")){
                iotReportObj = parseCC3(data,tmpName,tmpMac);
            }

            if (iotReportObj != null) {
                classicBluetooth.write(CMD_PRINTER_STATUS());
                data = classicBluetooth.read(200);
                String exception = getStatus(data);
                // Replaces the empty exception set by the parser; an unrecognised status reply
                // leaves it as "".
                iotReportObj.exception = exception;
                report("iot_printer_c", iotReportObj);
            }
        }
    }

    /**
     * Returns the last byte of a 4-byte status reply as two hex characters, so bytes 00 00 00 12
     * give "12". Null data or any other length gives "".
     */
    private String getStatus(byte[] data){
        String exceptString = "";
        if (data != null && data.length == 4) {
            String hexStr = BadgeUtils.bytesToHex(data, 0, data.length);
            if (hexStr != null && hexStr.length() == 8) {
                String status = hexStr.substring(6);
                if (status != null){
                    exceptString = status;
                }
            }
        }
        return exceptString;
    }

    /**
     * Subscribes to notifications on the query's characteristic, then writes the info query, so
     * the reply, which arrives asynchronously, finds the listener. Only ACK frames marked as info
     * commands produce an "iot_scales_c" event.
     */
    private void scalesInfo(final BtDevice btDevice, final String tmpName, final String tmpMac){
        Log.v("iot-report","scalesInfo---");

        final String UUID_SERVICE = "0000FFE0-0000-1000-8000-00805F9B34FB";
        final String UUID_NOTIFY = "0000FFE1-0000-1000-8000-00805F9B34FB";
        // The subscription is keyed by MAC address, while writeBle below takes the BtDevice; both
        // name the same service and characteristic. Subscribing first lets the asynchronous reply
        // find a listener.
        BtManager.getInstance().notify(tmpMac, UUID_SERVICE, UUID_NOTIFY, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
            }

            @Override
            public void onNotifyFailure(BleException exception) {
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Notifications that are not ACK frames are dropped without logging.
                if (BadgeAckData.isAck(data)) {
                    Log.v("iot-report", "onCharacteristicChanged : " + BadgeUtils.bytesToHex(data, 0, data.length));
                    BadgeAckData badgeAckData = new BadgeAckData(data);
                    if (badgeAckData.isInfoCmd()) {
                        // A null manufacturer becomes "" and a non-null one is trimmed of
                        // surrounding whitespace; model, electric and exception are passed on as
                        // returned, nulls included.
                        String manufacturer = badgeAckData.getManufacturer() != null ? badgeAckData.getManufacturer().trim() : "";
                        String model = badgeAckData.getModel();
                        String electric = badgeAckData.getElectric();
                        String exception = badgeAckData.getException();
                        IotReportObj iotReportObj = new IotReportObj(manufacturer, model, tmpName, tmpMac, electric, exception);
                        // Calls the outer instance's report from inside the anonymous callback.
                        IotIniter.this.report("iot_scales_c", iotReportObj);
                    }
                }
            }
        });

        // These write callbacks only log. Neither success nor failure triggers a report; any event
        // comes only from the notification callback above.
        BtManager.getInstance().writeBle(btDevice, "0000FFE0-0000-1000-8000-00805F9B34FB", "0000FFE1-0000-1000-8000-00805F9B34FB", CMD_SCALES_INFORMATION(), new IBtWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.v("iot-report", "onWriteSuccess : " + BadgeUtils.bytesToHex(justWrite, 0, justWrite.length));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.v("iot-report", "onWriteFailure : " + exception.getDescription());
            }
        });
    }

    private static final String UUID_SERVICE = "0000FFE0-0000-1000-8000-00805F9B34FB";
    private static final String UUID_WRITE = "0000FFE1-0000-1000-8000-00805F9B34FB";
    private static final String UUID_NOTIFY = "0000FFE1-0000-1000-8000-00805F9B34FB";

    /**
     * Must run before any reporting, because it supplies the context that reportInfo reads. The
     * global listener is installed only when the context is non-null and the flag is on. When the
     * flag is off, later connections are never inspected.
     */
    public void init(Context context) {
       this.context = context;
       // Runs after the assignment above because reportInfo reads this.context.
       boolean report = reportInfo();
       Log.v("iot-report","report : " + report);
        if (context != null && report) {
            BtManager.getInstance().setGlobalConnectListener(new IConnectListener() {
                @Override
                public void onCbtConnected(ClassicBluetooth classicBluetooth) {
                    // Classic and BLE connections both unwrap to a BtDevice, so one handler serves
                    // both, and the name prefix decides which protocol path is tried.
                    BtDevice btDevice = classicBluetooth.getDevice();
                    handlerConnectAction(btDevice);
                }

                @Override
                public void onBleConnected(BleBluetooth bleBluetooth) {
                    BtDevice btDevice = bleBluetooth.getDevice();
                    handlerConnectAction(btDevice);
                }
            });
        }
    }

    /**
     * Mutable holder for one report; printerInfo reassigns exception after construction.
     */
    private static class IotReportObj{
        public String manufacturer;  //厂商
        public String model;         //型号
        public String name;          //名称
        public String mac;           //蓝牙mac
        public String electric;      //电量
        public String exception;     //异常状态

        public IotReportObj(String manufacturer, String model, String name, String mac, String electric,String exception) {
            this.manufacturer = manufacturer;
            this.model = model;
            this.name = name;
            this.mac = mac;
            this.electric = electric;
            this.exception = exception;
        }
    }
}
