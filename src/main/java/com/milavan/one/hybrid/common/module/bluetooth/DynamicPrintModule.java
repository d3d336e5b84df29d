/*
 * Sends printable XML to the connected printer through PrinterManager, turning the listener's
 * success or failure into a callback result. Weight queries run on a shared single-thread executor
 * and report a negative reading as failure.
 */
package com.milavan.one.hybrid.common.module.bluetooth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DynamicPrintModule extends WXModule {
    /**
     * Static, so every module instance shares one worker thread, and weight queries run one at a
     * time in submission order.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    @JSMethod
    public void print(String params, final JSCallback callback) {
        JSONObject jsonObject = JSON.parseObject(params);
        String xml = jsonObject.getString("xml");
        // getInteger yields null when orientation is absent, and that null is passed to outPrinter
        // unchanged.
        Integer orientation = jsonObject.getInteger("orientation");

        PrinterManager.getInstance().outPrinter(xml, orientation, new PrintListener() {
            @Override
            public void onPrintSuccess() {
                JSONObject result = new JSONObject();
                result.put("success", true);
                callback.invoke(result);
            }

            @Override
            public void onPrintFail(int code) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("code", code);
                // Codes 1 and 2 get their own messages; any other code gets the generic
                // printer-unavailable message.
                switch (code) {
                    case 1:
                        result.put("message", "未关闭纸仓");
                        break;
                    case 2:
                        result.put("message", "缺纸");
                        break;
                    default:
                        result.put("message", "当前打印机不可用");
                        break;
                }
                callback.invoke(result);
            }

            // Printer events are not forwarded to JavaScript.
            @Override
            public void onEvent(IOutPrinter iOutPrinter, int eventCode, String eventDesc, int errCode) {

            }
        });
    }

    /**
     * Called off the UI thread, yet still queued on the executor, so concurrent calls never query
     * the printer in parallel.
     */
    @JSMethod(uiThread = false)
    public void getWeight(JSONObject params, final JSCallback callback) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                double result = PrinterManager.getInstance().getWeight();
                JSONObject jsonObject = new JSONObject();
                // A negative reading marks failure, e.g. -1 gives success false with weight -1.0,
                // while 0 counts as a success.
                jsonObject.put("success", result >= 0);
                jsonObject.put("weight", result);
                callback.invoke(jsonObject);
            }
        });
    }
}
