/*
 * Decodes frames with MaEngineService in barcode mode. onCreate creates the engine and the
 * reusable scan rectangle, so it must run before decode. decode passes the frame's camera, preview
 * size and format with a fixed window around the image centre. It returns the first code of a
 * multi-code result with its type name, or null otherwise. onDestroy destroys the engine if one
 * was created.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;
import android.graphics.Rect;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;

public class MayiScanDecode extends AbsDecode {

    protected MaEngineService maEngineService;

    protected Rect maRecRect;

    public MayiScanDecode(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Context context) {
        maEngineService = new MaEngineService();
        maEngineService.init(context, null);
        maEngineService.setSubScanType(BQCCameraParam.MaEngineType.BAR);
        maRecRect = new Rect();
    }

    @Override
    public BarcodeResult decode(NV21Frame frame) {
        BQCScanResult scanResult = maEngineService.process(frame.data, frame.camera, getDefaultRect(frame.width, frame.height), frame.parameters.getPreviewSize(), frame.parameters.getPreviewFormat());
        // Only MultiMaScanResult is handled; any other type, or null, falls through to return
        // null.
        if (scanResult instanceof MultiMaScanResult) {
            MaScanResult[] maScanResults = ((MultiMaScanResult) scanResult).maScanResults;

            if (maScanResults != null && maScanResults.length > 0) {
                MaScanResult result = maScanResults[0];
                String resultText = result.text;
                String transType = result.type.name();
                return BarcodeResult.create(resultText, transType, frame);
            }
        }
        return null;
    }

    /**
     * Centres an 800 by 800 window on the preview and reuses the same Rect instance on every call.
     * For 1280x720, left is 240 and right 1040, while top is -40, clamped to 0, and bottom is 760.
     */
    private Rect getDefaultRect(int previewWidth, int previewHeight) {
        int left = previewWidth / 2 - 400;
        int top = previewHeight / 2 - 400;
        // Rect.set takes right and bottom, so they are computed as left and top plus 800.
        maRecRect.set(Math.max(left, 0), Math.max(top, 0), left + 800, top + 800);
        MPaasLogger.d("BQCScanController", "scanRegion is null, getDefaultRect rect: " + maRecRect);
        return maRecRect;
    }

    @Override
    public void onDestroy() {
        if (maEngineService != null) {
            maEngineService.destroy();
        }
    }

}
