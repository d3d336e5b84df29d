/*
 * Prints content described by XML on the Bluetooth printer for a Weex page. print reads xml and
 * orientation from the JSON params and hands them to the PrintHelper singleton. It then turns the
 * print callback into a JSON reply to JS.
 */
package com.milavan.sdk.cnbluetoothprinter.weexmodule;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.PrintHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Weex 动态渲染打印组件
 */

public class DynamicPrintModule extends WXModule {

    @JSMethod
    public void print(final String params, final JSCallback callback) {
        // params must be JSON text with xml and orientation keys.
        JSONObject paramsJSON = JSON.parseObject(params);
        PrintHelper.getInstance().print(mWXSDKInstance.getContext(), paramsJSON.getString("xml"),
                paramsJSON.getInteger("orientation"), new CNCBluetoothPrinterProtocol.PrintCallback() {

                    @Override
                    public void onPrintSuccess() {
                        // A success reply is just {success: true}.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", true);
                        //回调JS函数
                        callback.invoke(jsonObject);
                    }

                    @Override
                    public void onPrintFail(int errorCode) {
                        // A failure reply carries the raw code plus a message. Code 2 maps to out
                        // of paper, 1 to paper compartment not closed, and every other code to
                        // printer unavailable.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", false);
                        jsonObject.put("code", errorCode);
                        switch (errorCode) {
                            case 2:
                                jsonObject.put("message", "缺纸");
                                break;
                            case 1:
                                jsonObject.put("message", "未关闭纸仓");
                                break;
                            default:
                                jsonObject.put("message", "当前打印机不可用");
                                break;
                        }
                        //回调JS函数
                        callback.invoke(jsonObject);
                    }
                });
    }
}
