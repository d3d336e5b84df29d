/*
 * Declares a routable local OCR provider that parses a local result, unions word rectangles,
 * merges cloud and local receivers, and filters names. It also extracts receivers from scanned
 * words and issues a request whose receiver list arrives through CloudCalibrateService.Callback.
 * It extends IProvider so it can be looked up by ROUTE_PATH.
 */
package com.milavan.station.ocr.service;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.station.ocr.model.OCRReceiver;
import com.station.cnocr.model.OCRResult;

import java.util.List;

public interface ILocalOcrService extends IProvider {

    /**
     * The route path under which the implementation is registered and looked up.
     */
    public static final String ROUTE_PATH = "/service/ocr_calibrate_service";

    void parseLocalOCRResult(String traceId, byte[] jpeg, Bitmap withBorder, final OCRResult localOCR);

    Rect unionWordRect(List<OCRReceiver> allWords);

    List<OCRReceiver> mergeReceivers(List<OCRReceiver> cloudReceivers,
            List<OCRReceiver> localReceivers);

    List<OCRReceiver> keepVeryConfidentReceiverOnlyIfExist(List<OCRReceiver> ocrReceivers);

    void traceEvent(String traceId, String mailNo, OCRResult localOCRResult);
    boolean filter(String receiverName);

    List<OCRReceiver> extractReceivers(List<String> gunWords);

    void aesRequest(String traceId, String s, String route, byte[] stashedJpegData, CloudCalibrateService.Callback<List<OCRReceiver>> callback);
}
