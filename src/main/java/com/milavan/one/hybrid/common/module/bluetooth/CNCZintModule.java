/*
 * Renders barcodes and QR codes with a native Zint library, writes each bitmap as a PNG into the
 * app's cache directory and returns its file URI to JavaScript. Both encode methods share one
 * flow: parse the JSON parameters, encode, save through saveBitmap, then invoke the callback with
 * the URL or with success false.
 */
package com.milavan.one.hybrid.common.module.bluetooth;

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

public class CNCZintModule extends WXModule {
    static {
        // Runs once when the class is first loaded; if the native library cannot be found, loading
        // the class throws UnsatisfiedLinkError before any method can run.
        System.loadLibrary("CNCZintSDK");
    }

    @JSMethod
    public void encodeBarCode(String param, JSCallback callback) {
        JSONObject jsonObject = JSON.parseObject(param);
        // param must be a JSON object with a code field; width defaults to 0 when absent.
        String code = jsonObject.getString("code");

        int width = 0;
        if (jsonObject.containsKey("width")) {
            width = jsonObject.getInteger("width");
        }

        // height is read but not passed on; the encoder always gets 0
        if (jsonObject.containsKey("height")) {
            jsonObject.getInteger("height");
        }

        JSONObject result = new JSONObject();
        Bitmap bitmap = ZintBarCode.encode(code, width, 0);
        if (bitmap != null) {
            // The file name is stamped with the current milliseconds, so repeated calls normally
            // write separate files, e.g. code_<millis>.png.
            File file = saveBitmap(bitmap, "code_" + System.currentTimeMillis() + ".png");
            if (file != null) {
                result.put("success", true);
                JSONObject data = new JSONObject();
                String url = Uri.fromFile(file).toString();
                data.put("url", url);
                result.put("data", data);
                callback.invoke(result);
                return;
            }
        }
        // Reached when the encoder returns null or the bitmap cannot be saved; only success false
        // is sent, with no reason.
        result.put("success", false);
        callback.invoke(result);
    }

    @JSMethod
    public void encodeQRCode(String param, JSCallback callback) {
        JSONObject jsonObject = JSON.parseObject(param);
        String code = jsonObject.getString("code");

        int width = 0;
        if (jsonObject.containsKey("width")) {
            width = jsonObject.getInteger("width");
        }

        // height is read but not passed on; the encoder always gets 0
        if (jsonObject.containsKey("height")) {
            jsonObject.getInteger("height");
        }

        JSONObject result = new JSONObject();
        Bitmap bitmap = ZintQRCode.encode(code, width, 0);
        if (bitmap != null) {
            // QR images use the qr_code_ prefix, so they never share a name with barcode files
            // made in the same millisecond.
            File file = saveBitmap(bitmap, "qr_code_" + System.currentTimeMillis() + ".png");
            if (file != null) {
                result.put("success", true);
                JSONObject data = new JSONObject();
                String url = Uri.fromFile(file).toString();
                data.put("url", url);
                result.put("data", data);
                callback.invoke(result);
                return;
            }
        }
        result.put("success", false);
        callback.invoke(result);
    }

    /**
     * Deletes any file of the same name first, writes the PNG and closes the stream in finally on
     * every path. Returns null if the file cannot be opened or writing throws.
     */
    private File saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(mWXSDKInstance.getContext().getCacheDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
