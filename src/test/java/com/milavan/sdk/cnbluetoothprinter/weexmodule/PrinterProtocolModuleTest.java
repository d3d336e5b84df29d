package com.milavan.sdk.cnbluetoothprinter.weexmodule;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.BluetoothPrinterManager;
import com.milavan.sdk.cnbluetoothprinter.CNCCommonBluetoothCentralManagerProtocol;
import com.milavan.sdk.cnbluetoothprinter.CNCPrinterFactory;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrinterProtocolModuleTest {

    private final List<String> drawn = new ArrayList<>();
    private final List<Object> answers = new ArrayList<>();

    /** The Bluetooth printer (a device not on this machine): records each protocol call and reports no paper. */
    private final CNCBluetoothPrinterProtocol printer = (CNCBluetoothPrinterProtocol) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[]{CNCBluetoothPrinterProtocol.class}, (proxy, m, args) -> {
                if (m.getName().equals("printAndFeed")) {
                    ((CNCBluetoothPrinterProtocol.PrintCallback) args[0]).onPrintFail(CNCBluetoothPrinterProtocol.STATUS_NOPAPER);
                } else {
                    drawn.add(m.getName() + Arrays.toString(args));
                }
                return null;
            });

    @After
    public void tearDown() {
        BluetoothPrinterManager.getInstance().unregisterPrinter("CNCP");
        BluetoothPrinterManager.getInstance().selectPrinterFactory("-");
    }

    private static JSONArray args(Object... values) {
        return new JSONArray(Arrays.asList(values));
    }

    @Test
    public void pageDrawsOnTheSelectedModelsPrinterInProtocolOrderAndGetsFailureReason() throws Exception {
        BluetoothPrinterManager.getInstance().registerPrinter("CNCP", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothPrinterProtocol createBluetoothPrinter() {
                return printer;
            }

            @Override
            public CNCCommonBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return null;
            }
        }, 1);
        BluetoothPrinterManager.getInstance().selectPrinterFactory("CNCP-300");
        WXSDKEngine.registerModule("CNCPrinterProtocol", PrinterProtocolModule.class);
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

        page.callModule("CNCPrinterProtocol", "setPage", args(576, 400, 0));
        // color, x1, y1, x2, y2, lineWidth [, solid, blank] as the page gives them
        page.callModule("CNCPrinterProtocol", "drawLine", args(0, 10, 20, 300, 20, 2));
        page.callModule("CNCPrinterProtocol", "drawRect", args(1, 5, 6, 50, 60, 3));
        page.callModule("CNCPrinterProtocol", "drawDashLine", args(0, 10, 80, 300, 80, 1, 8, 4));
        page.callModule("CNCPrinterProtocol", "printAndFeed", args(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        }));
        BluetoothPrinterManager.getInstance().getPrintPool().submit(() -> null).get(5, TimeUnit.SECONDS);

        assertEquals(Arrays.asList("setPage[576, 400, 0]",
                "drawLine[10, 20, 300, 20, 2, 0]",
                "drawRect[5, 6, 50, 60, 3, 1]",
                "drawDashLine[10, 80, 300, 80, 8, 4, 1, 0]"), drawn);
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals(false, answer.getBooleanValue("success"));
        assertEquals(2, answer.getIntValue("code"));
        assertEquals("缺纸", answer.getString("message"));
    }
}
