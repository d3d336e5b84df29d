/*
 * Extends the multi-code scan result with extra fields for timing, monitoring text, the raw camera
 * frame, preview size and a surface bitmap. convert copies the base result's fields into a new
 * instance.
 */
package com.milavan.wireless.sdk.scan.alipayscan;

import android.graphics.Bitmap;

import com.alipay.mobile.mascanengine.MultiMaScanResult;

public class CNMaScanResult extends MultiMaScanResult {
    public long preRecognitionTime;
    public String monitorInfo;
    public byte[] cameraFrameByte;
    public int previewWidth;
    public int previewHeight;
    public Bitmap surfaceBitmap;

    public static CNMaScanResult convert(MultiMaScanResult result) {

        // A null input still gives a non-null, empty result, so callers need no null check.
        if (result == null) return new CNMaScanResult();

        CNMaScanResult maScanResult = new CNMaScanResult();
        maScanResult.maScanResults = result.maScanResults;
        maScanResult.rsBinarized = result.rsBinarized;
        maScanResult.rsBinarizedCount = result.rsBinarizedCount;
        maScanResult.readerParams = result.readerParams;
        maScanResult.rsInitTime = result.rsInitTime;
        maScanResult.classicFrameCount = result.classicFrameCount;
        maScanResult.frameCount = result.frameCount;
        maScanResult.candidate = result.candidate;
        maScanResult.recognizedPerformance = result.recognizedPerformance;
        // monitorInfo takes the recognizedPerformance value, so both fields hold the same text.
        // The remaining extra fields stay at their defaults after convert.
        maScanResult.monitorInfo = result.recognizedPerformance;
        return maScanResult;

    }
}
