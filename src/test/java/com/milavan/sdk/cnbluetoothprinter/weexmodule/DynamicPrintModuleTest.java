package com.milavan.sdk.cnbluetoothprinter.weexmodule;

import android.app.Activity;
import android.app.Application;
import android.util.Xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.BluetoothPrinterManager;
import com.milavan.sdk.cnbluetoothprinter.CNCCommonBluetoothCentralManagerProtocol;
import com.milavan.sdk.cnbluetoothprinter.CNCPrinterFactory;
import com.milavan.sdk.cnbluetoothprinter.PrintHelper;
import com.milavan.sdk.cnbluetoothprinter.command.DrawLineCommand;
import com.milavan.sdk.cnbluetoothprinter.command.DrawTextCommand;
import com.milavan.sdk.cnbluetoothprinter.command.IPrintCommand;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = DynamicPrintModuleTest.XmlParser.class)
public class DynamicPrintModuleTest {

    /**
     * Stand-in for the native print-XML parser (its library is absent here): reads line and text
     * elements into the project's draw commands, in document order.
     */
    @Implements(PrintHelper.class)
    public static class XmlParser {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected List<IPrintCommand> parseXML(String printXML, int printerType, int printWidth) throws Exception {
            List<IPrintCommand> commands = new ArrayList<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(printXML));
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("line".equals(parser.getName())) {
                    commands.add(new DrawLineCommand(0, num(parser, "x1"), num(parser, "y1"), num(parser, "x2"), num(parser, "y2"), num(parser, "width")));
                } else if ("text".equals(parser.getName())) {
                    int x = num(parser, "x"), y = num(parser, "y"), size = num(parser, "size");
                    commands.add(new DrawTextCommand(parser.nextText(), x, y, 0, size, 0, 0));
                }
            }
            return commands;
        }

        private static int num(XmlPullParser parser, String name) {
            return Integer.parseInt(parser.getAttributeValue(null, name));
        }
    }

    private static final String LABEL = "<page><line x1=\"0\" y1=\"10\" x2=\"300\" y2=\"10\" width=\"2\"/>"
            + "<text x=\"5\" y=\"20\" size=\"24\">SF123</text></page>";
    private final List<String> drawn = Collections.synchronizedList(new ArrayList<String>());
    private final List<JSONObject> answers = new ArrayList<>();
    private int printerStatus;

    /** The Bluetooth printer (a device not on this machine): records each call and answers with the set status. */
    private final CNCBluetoothPrinterProtocol printer = (CNCBluetoothPrinterProtocol) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[]{CNCBluetoothPrinterProtocol.class}, (proxy, m, args) -> {
                if (m.getName().equals("printAndFeed")) {
                    CNCBluetoothPrinterProtocol.PrintCallback cb = (CNCBluetoothPrinterProtocol.PrintCallback) args[0];
                    if (printerStatus == 0) cb.onPrintSuccess(); else cb.onPrintFail(printerStatus);
                } else {
                    drawn.add(m.getName() + Arrays.toString(args));
                }
                return null;
            });

    @After
    public void tearDown() {
        BluetoothPrinterManager.getInstance().unregisterPrinter("CNCP");
        BluetoothPrinterManager.getInstance().selectPrinterFactory("-");
        ReflectionHelpers.setStaticField(PrintHelper.class, "instance", null); // it keeps the last printer made
    }

    private WXSDKInstance page() throws Exception {
        WXSDKEngine.registerModule("CNCDynamicPrintSdk", DynamicPrintModule.class);
        return new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private void print(WXSDKInstance page) throws Exception {
        JSONArray args = new JSONArray();
        args.add("{\"xml\":\"" + LABEL.replace("\"", "\\\"") + "\",\"orientation\":576}");
        args.add(new JSCallback() {
            @Override public void invoke(Object data) { answers.add((JSONObject) data); }
            @Override public void invokeAndKeepAlive(Object data) { invoke(data); }
        });
        page.callModule("CNCDynamicPrintSdk", "print", args);
        BluetoothPrinterManager.getInstance().getPrintPool().submit(() -> null).get(5, TimeUnit.SECONDS);
    }

    private void choosePrinter() {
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
    }

    @Test
    public void templateIsDrawnOnTheSelectedPrinterAndItsStatusAnswersThePage() throws Exception {
        choosePrinter();
        WXSDKInstance page = page();

        print(page);
        assertEquals(Arrays.asList("drawLine[0, 0, 10, 300, 10, 2]", "drawText[SF123, 5, 20, 0, 24, 0, 0]"), drawn);
        assertEquals(true, answers.get(0).getBoolean("success"));

        printerStatus = CNCBluetoothPrinterProtocol.STATUS_COVER_OPENED;
        print(page);
        printerStatus = CNCBluetoothPrinterProtocol.STATUS_BATTERY_LOW;
        print(page);
        assertEquals("未关闭纸仓", answers.get(1).getString("message"));
        assertEquals(1, answers.get(1).getIntValue("code"));
        assertEquals("当前打印机不可用", answers.get(2).getString("message"));
    }

    @Test
    public void aPrinterNoLongerChosenGetsNothingAfterAnEarlierPrint() throws Exception {
        choosePrinter();
        WXSDKInstance page = page();
        print(page);
        drawn.clear();
        BluetoothPrinterManager.getInstance().selectPrinterFactory("XP-58"); // a model no factory serves clears the choice

        print(page);
        ShadowLooper.idleMainLooper();
        assertEquals("请先选择打印机", ShadowToast.getTextOfLatestToast());
        assertTrue(drawn.isEmpty());
        assertEquals(1, answers.size());
    }

    @Test
    public void withNoPrinterChosenTheCourierIsAskedToChooseOneAndNothingPrints() throws Exception {
        print(page());
        ShadowLooper.idleMainLooper();
        assertEquals("请先选择打印机", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }
}
