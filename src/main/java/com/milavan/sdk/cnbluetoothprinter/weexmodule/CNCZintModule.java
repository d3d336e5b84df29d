/*
 * Turns text into barcode or QR code images for Weex pages. Each encode method reads code, width
 * and height from a JSON string and renders a Bitmap through the native Zint wrappers. It writes
 * the image as a PNG into the app cache directory and replies with the file URI. If encoding or
 * saving yields null, the method sends a single reply with success false.
 */
package com.milavan.sdk.cnbluetoothprinter.weexmodule;

import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.zintlibrary.ZintBarCode;
import com.milavan.sdk.zintlibrary.ZintQRCode;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Weex ZintSDK组件
 */

public class CNCZintModule extends WXModule {
    static {
        // Loads the native library once, when the class is first initialised, before any encode
        // call can run.
        System.loadLibrary("CNCZintSDK");
    }
    @JSMethod
    public void encodeBarCode(String params, final JSCallback callback) {
        JSONObject paramsJson = JSON.parseObject(params);
        String code =  paramsJson.getString("code");
        // width and height default to 0 when absent. width uses getInteger, whose result is
        // unboxed, and height uses getIntValue, so {"code":"A1","width":300} renders at 300 by 0.
        int sourceWidth = 0;
        if (paramsJson.containsKey("width")) {
            sourceWidth = paramsJson.getInteger("width");
        }
        int sourceHeight = 0;
        if (paramsJson.containsKey("height")) {
            sourceHeight = paramsJson.getIntValue("height");
        }

        JSONObject resultJson = new JSONObject();

        Bitmap barBitmap = ZintBarCode.encode(code, sourceWidth, sourceHeight);
        if (barBitmap != null) {
            // Names the file by millisecond timestamp, so successive images normally get distinct
            // files.
            File codeFile = saveBitmap(barBitmap, "code_" + System.currentTimeMillis() + ".png");
            if (codeFile != null) {
                resultJson.put("success", true);
                JSONObject dataJson = new JSONObject();
                // The reply is {success: true, data: {url: file URI}}.
                dataJson.put("url", Uri.fromFile(codeFile).toString());
                resultJson.put("data", dataJson);
                //回调JS函数
                callback.invoke(resultJson);
                return;
            }
        }
        resultJson.put("success", false);
        //回调JS函数
        callback.invoke(resultJson);
    }

    @JSMethod
    public void encodeQRCode(String params, final JSCallback callback) {
        JSONObject paramsJson = JSON.parseObject(params);
        String code =  paramsJson.getString("code");
        int sourceWidth = 0;
        if (paramsJson.containsKey("width")) {
            sourceWidth = paramsJson.getInteger("width");
        }
        int sourceHeight = 0;
        if (paramsJson.containsKey("height")) {
            sourceHeight = paramsJson.getIntValue("height");
        }

        JSONObject resultJson = new JSONObject();
        // Follows the same flow as encodeBarCode, with a qr_code_ file prefix.
        Bitmap barBitmap = ZintQRCode.encode(code, sourceWidth, sourceHeight);
        if (barBitmap != null) {
            File codeFile = saveBitmap(barBitmap, "qr_code_" + System.currentTimeMillis() + ".png");
            if (codeFile != null) {
                resultJson.put("success", true);
                JSONObject dataJson = new JSONObject();
                dataJson.put("url", Uri.fromFile(codeFile).toString());
                resultJson.put("data", dataJson);
                //回调JS函数
                callback.invoke(resultJson);
                return;
            }
        }
        resultJson.put("success", false);
        //回调JS函数
        callback.invoke(resultJson);
    }

    private File saveBitmap(Bitmap image, String bitName) {
        File file = new File(mWXSDKInstance.getContext().getCacheDir(), bitName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so compress ignores the quality value of 100.
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            } finally {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return file;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        return null;
    }
}
