package com.milavan.sdk.cnbluetoothprinter.weexmodule;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.cnbluetoothprinter.BluetoothHelper;
import com.milavan.sdk.cnbluetoothprinter.BluetoothPrinterManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothModuleTest {

    private final List<Object> answers = new ArrayList<>();
    private Activity activity;
    private WXSDKInstance page;

    private final JSCallback callback = new JSCallback() {
        @Override public void invoke(Object data) { answers.add(data); }
        @Override public void invokeAndKeepAlive(Object data) { answers.add(data); }
    };

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // the app registers the one.hybrid module under CNCBluetoothPrinterManager; the sdk one gets a test name
        WXSDKEngine.registerModule("CNCBluetoothPrinterManagerSdk", BluetoothModule.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WXSDKInstance(activity);
    }

    @After
    public void tearDown() {
        BluetoothPrinterManager.getInstance().unregisterPrinter("JLP352");
        BluetoothPrinterManager.getInstance().unregisterPrinter("QR-386");
        BluetoothPrinterManager.getInstance().setDisconnected();
    }

    private static JSONArray args(Object... values) {
        return new JSONArray(Arrays.asList(values));
    }

    @Test
    public void pageRegistersDriversOnceAndAFailedConnectKeepsNoDevice() throws Exception {
        page.callModule("CNCBluetoothPrinterManagerSdk", "registerDevices",
                args("{\"drivers\":[{\"printerType\":1,\"name\":\"JLP352\"},{\"printerType\":3,\"name\":\"QR-386\"}]}"));
        page.callModule("CNCBluetoothPrinterManagerSdk", "registerDevices",
                args("{\"drivers\":[{\"printerType\":4,\"name\":\"CC3\"}]}"));
        page.callModule("CNCBluetoothPrinterManagerSdk", "getRegisteredDevices", args(callback));
        JSONArray registered = ((JSONObject) answers.get(0)).getJSONArray("registeredDevices");
        assertEquals(2, registered.size());
        assertTrue(registered.containsAll(Arrays.asList("JLP352", "QR-386")));

        page.callModule("CNCBluetoothPrinterManagerSdk", "connectDevice",
                args("{\"address\":\"00:11:22:33:44:55\",\"modelName\":\"JLP352-A\"}", callback));
        BluetoothPrinterManager.getInstance().getPrintPool().submit(() -> { }).get(5, TimeUnit.SECONDS);

        JSONObject connect = (JSONObject) answers.get(1);
        assertEquals(false, connect.getBoolean("isConnectSuccess"));
        assertTrue(connect.getString("failTip"), connect.getString("failTip").contains("00:11:22:33:44:55"));
        assertEquals("", BluetoothPrinterManager.getInstance().getConnectedDevice().getString("address"));
    }

    @Test
    public void bondedDevicesAreListedOnceBluetoothIsTurnedOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("JLP352");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        page.callModule("CNCBluetoothPrinterManagerSdk", "getBondedDevices", args(callback));
        // Bluetooth is off: the page is asked to turn it on and gets no list yet
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertTrue(answers.isEmpty());

        shadowOf(adapter).setEnabled(true);
        activity.sendBroadcast(new Intent(BluetoothHelper.BLUE_TOOTH_OPENED));
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject listed = (JSONObject) answers.get(0);
        assertEquals(true, listed.getBoolean("success"));
        JSONObject device = listed.getJSONArray("deviceArray").getJSONObject(0);
        assertEquals("JLP352", device.getString("name"));
        assertEquals("00:11:22:33:44:55", device.getString("address"));
    }
}
