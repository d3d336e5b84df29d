// Stand-in for the scan engine's camera-frame recognition: decodes QR and bar codes from a
// preview frame (NV21, luminance first) with the zxing library.
package com.alipay.mobile.mascanengine.impl;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

public class MaScanEngineImpl {
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile boolean started;

    public void init(Context context, Map<String, Object> params) {
        reader.setHints(null);
    }

    public void start() {
        started = true;
    }

    public void destroy() {
        started = false;
    }

    /** Decodes the frame inside roi (the whole frame when roi is null); null when nothing is found. */
    public BQCScanResult process(byte[] data, Camera camera, Rect roi, Camera.Size previewSize, int quality) {
        if (!started || data == null || previewSize == null) {
            return null;
        }
        int w = previewSize.width;
        int h = previewSize.height;
        Rect area = roi;
        if (area == null || !new Rect(0, 0, w, h).contains(area) || area.isEmpty()) {
            area = new Rect(0, 0, w, h);
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, w, h,
                    area.left, area.top, area.width(), area.height(), false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            MaScanResult maScanResult = new MaScanResult();
            maScanResult.text = result.getText();
            maScanResult.type = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? MaScanType.QR : MaScanType.BAR;
            maScanResult.charset = "UTF-8";
            MultiMaScanResult multi = new MultiMaScanResult();
            multi.maScanResults = new MaScanResult[]{maScanResult};
            return multi;
        } catch (Exception notFound) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
