package com.milavan.one.hybrid.common.module.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.BluetoothDevicesManager;
import com.milavan.btlibrary.model.CNBluetoothDevice;
import com.milavan.btlibrary.printer.BtpPrinter;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.one.hybrid.WeexSDKManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothPrinterModulesTest {
    private final LinkedBlockingQueue<Object> replies = new LinkedBlockingQueue<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            replies.add(data == null ? "null" : data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    @After
    public void tearDown() {
        PrinterManager.getInstance().disconnectSocket();
        PrinterManager.getInstance().unregisterPrinter("BTP");
        BluetoothDevicesManager.getInstance().cacheRecentlyConnectedDevice("bgx_printer", null);
        // the scan manager keeps this test's adapter; later tests get a new one
        ReflectionHelpers.setStaticField(com.milavan.btlibrary.normal.BluetoothManager.class, "instance", null);
    }

    private WXSDKInstance page() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WeexSDKManager.getInstance().initialize(app, true, false, "cs", "milavan", null, null, null);
        return new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static JSONArray args(Object... values) {
        JSONArray array = new JSONArray();
        for (Object v : values) array.add(v);
        return array;
    }

    private JSONObject next() throws InterruptedException {
        return (JSONObject) replies.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void connectedPrinterIsListedFirstOnceAndRememberedAsRecent() throws Exception {
        WXSDKInstance page = page();
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:A1");
        shadowOf(printer).setName("HM-A300-9");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:A2");
        shadowOf(other).setName("XP-P323B");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new java.util.HashSet<>(java.util.Arrays.asList(other, printer)));

        page.callModule("CNCBluetoothPrinterManager", "startScan", args(callback));
        page.callModule("CNCBluetoothPrinterManager", "stopScan", args());
        replies.clear();
        page.callModule("CNCBluetoothPrinterManager", "connectDevice", args("{\"address\":\"00:11:22:33:44:A1\"}", callback));
        assertEquals(true, next().get("isConnectSuccess"));

        page.callModule("CNCBluetoothPrinterManager", "getBondedDevices", args(callback));
        JSONArray devices = next().getJSONArray("deviceArray");
        assertEquals(2, devices.size());
        assertEquals("00:11:22:33:44:A1", devices.getJSONObject(0).getString("address"));
        assertEquals("00:11:22:33:44:A2", devices.getJSONObject(1).getString("address"));

        page.callModule("CNCBluetoothPrinterManager", "getConnectedDevice", args(callback));
        assertEquals("HM-A300-9", next().getString("name"));
        page.callModule("CNBluetooth", "getRecentlyConnectedDevice", args("bgx_printer", callback));
        assertEquals("00:11:22:33:44:A1", ((CNBluetoothDevice) replies.poll(5, TimeUnit.SECONDS)).getDeviceId());

        page.callModule("CNCBluetoothPrinterManager", "disconnect", args());
        page.callModule("CNCBluetoothPrinterManager", "getConnectedDevice", args(callback));
        assertEquals(0, next().size());
    }

    @Test
    public void cachedDeviceIsKeptPerModuleKey() throws Exception {
        WXSDKInstance page = page();
        page.callModule("CNBluetooth", "cacheRecentlyConnectedDevice",
                args("{\"moduleKey\":\"scale\",\"device\":{\"name\":\"S1\",\"deviceId\":\"00:11:22:33:44:B1\"}}"));
        page.callModule("CNBluetooth", "getRecentlyConnectedDevice", args("scale", callback));
        page.callModule("CNBluetooth", "getRecentlyConnectedDevice", args("printer", callback));
        assertEquals("S1", ((CNBluetoothDevice) replies.poll()).getName());
        assertEquals("null", replies.poll());
        BluetoothDevicesManager.getInstance().cacheRecentlyConnectedDevice("scale", null);
    }

    @Test
    public void printWithoutPrinterAndWeightWithoutScaleAnswerFailure() throws Exception {
        WXSDKInstance page = page();
        page.callModule("CNCDynamicPrint", "print", args(JSON.toJSONString(java.util.Collections.singletonMap("xml", "<page/>")), callback));
        JSONObject printed = next();
        assertEquals(false, printed.get("success"));
        assertEquals(10086, printed.get("code"));
        assertEquals("当前打印机不可用", printed.get("message"));

        page.callModule("CNCDynamicPrint", "getWeight", args(new JSONObject(), callback));
        JSONObject weighed = next();
        assertEquals(false, weighed.get("success"));
        assertEquals(-1.0, weighed.getDoubleValue("weight"), 0);
    }

    @Test
    public void labelMarkupReachesTheConnectedPrinterAsItsDriverCommandsAndBadMarkupFails() throws Exception {
        WXSDKInstance page = page();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:A3");
        shadowOf(device).setName("BTP-P33-7");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        PrinterManager.getInstance().registerPrinter("BTP", BtpPrinter.class);
        page.callModule("CNCBluetoothPrinterManager", "startScan", args(callback));
        page.callModule("CNCBluetoothPrinterManager", "stopScan", args());
        replies.clear();
        page.callModule("CNCBluetoothPrinterManager", "connectDevice", args("{\"address\":\"00:11:22:33:44:A3\"}", callback));
        assertEquals(true, next().get("isConnectSuccess"));
        BluetoothSocket socket = ReflectionHelpers.getField(ReflectionHelpers.getField(PrinterManager.getInstance(), "mSocketService"), "mBluetoothSocket");
        shadowOf(socket).getInputStreamFeeder().write(0); // the printer's status: paper in, cover shut

        String label = "<page width=\"576\" height=\"400\"><text x=\"10\" y=\"20\" fontSize=\"24\" style=\"1\">SF123</text>"
                + "<barcode x=\"10\" y=\"60\" height=\"80\" lineWidth=\"2\">123456</barcode>"
                + "<qrcode x=\"400\" y=\"60\" unitWidth=\"4\" level=\"1\">hello</qrcode></page>";
        for (String xml : new String[]{label, "", "<page><text>SF123</page>"}) {
            JSONObject params = new JSONObject();
            params.put("xml", xml);
            params.put("orientation", 0);
            page.callModule("CNCDynamicPrint", "print", args(params.toJSONString(), callback));
        }
        assertEquals(true, next().get("success"));
        assertEquals(10086, next().get("code"));
        assertEquals(10086, next().get("code"));
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        assertEquals("! 0 200 200 400 1\r\nIN-DOTS\r\nPW 576\r\nPH 400\r\n"
                + "SETBOLD 1\r\nSETMAG 1 1\r\nT 8 0 10 20 SF123\r\nSETMAG 1 1\r\nSETBOLD 0\r\n"
                + "B 128 2 1 80 10 60 123456\r\nBARCODE QR 400 60 M 2 U 4\r\nMA,hello\r\nENDQR\r\n"
                + "FORM\r\nPRINT\r\n\u0010\u0004\u0002", new String(sent, "GB2312"));
    }
}
